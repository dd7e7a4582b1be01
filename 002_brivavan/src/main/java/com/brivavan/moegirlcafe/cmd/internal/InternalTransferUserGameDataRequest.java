/*
 * Sends a user's whole GameData under the internal transfer protocol number, addressed by the
 * inherited userId.
 */
package com.brivavan.moegirlcafe.cmd.internal;

import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class InternalTransferUserGameDataRequest extends Request {

	public GameData gameData = new GameData();

	public InternalTransferUserGameDataRequest() {
		super();
	}

	public InternalTransferUserGameDataRequest(int msgId, int userId, GameData gameData) {
		super();
		this.msgType = ProtocalNo.INTERNAL_TRANSFER_GAMEDATA;
		this.msgId = msgId;
		this.userId = userId;
		// A null gameData keeps the empty GameData made at field initialisation, so the field is
		// not null after construction.
		if (gameData != null)
			this.gameData = gameData;
	}

}
