/*
 * Reply to the get-game-data request under the same protocol number, carrying the result code and
 * the loaded game data.
 */
package com.brivavan.moegirlcafe.cmd.server;

import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ServerGetUserGameDataResponse extends Response {

	/**
	 * Starts as an empty GameData so the field is non-null after either constructor.
	 */
	public GameData gameData = new GameData();

	public ServerGetUserGameDataResponse() {
	}

	public ServerGetUserGameDataResponse(int msgId, int code, GameData bean) {
		super();
		this.msgType = ProtocalNo.SERVER_GET_GAME_DATA;
		this.msgId = msgId;
		this.code = code;
		// A null bean keeps the empty default rather than clearing the field.
		if (bean != null) {
			this.gameData = bean;
		}
	}
}
