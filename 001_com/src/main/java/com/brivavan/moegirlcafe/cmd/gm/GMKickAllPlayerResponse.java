/*
 * Reply with no payload for the GM kick-all-players message; its constructor sets only the message
 * type.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMKickAllPlayerResponse extends Response {
	/**
	 * Message type 1204.
	 */
	public GMKickAllPlayerResponse() {
		super();
		this.msgType = ProtocalNo.GM_KICK_ALL_PLAYERS;
	}
}
