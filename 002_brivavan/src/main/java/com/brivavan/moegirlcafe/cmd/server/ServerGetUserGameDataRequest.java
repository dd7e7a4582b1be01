/*
 * Request asking the server for one user's saved game data, tagged with the get-game-data protocol
 * number.
 */
package com.brivavan.moegirlcafe.cmd.server;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ServerGetUserGameDataRequest extends Request {

	/**
	 * The no-arg constructor sets no message type itself; only the two-argument form does.
	 */
	public ServerGetUserGameDataRequest() {
	}

	public ServerGetUserGameDataRequest(int msgId, int userId) {
		super();
		this.msgType = ProtocalNo.SERVER_GET_GAME_DATA;
		this.msgId = msgId;
		this.userId = userId;
	}
}
