/*
 * Asks for a player to be kicked, with the player in the inherited userId, plus a reason string
 * and a saveGameData flag.
 */
package com.brivavan.moegirlcafe.cmd.internal;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class InternalKickPlayerRequest extends Request {

	/**
	 * This starts true and no constructor changes it, so only a direct assignment clears it.
	 */
	public boolean saveGameData = true;
	public String reason = "";

	public InternalKickPlayerRequest() {
		super();
	}

	public InternalKickPlayerRequest(int msgId, int userId, String reason) {
		super();
		this.msgType = ProtocalNo.INTERNAL_KICK_PLAYER;
		this.msgId = msgId;
		this.userId = userId;
		if (reason != null)
			this.reason = reason;
	}

}
