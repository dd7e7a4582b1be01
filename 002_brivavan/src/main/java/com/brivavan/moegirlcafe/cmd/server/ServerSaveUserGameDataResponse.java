/*
 * Reply to the save-game-data request; it carries only the message id and result code under the
 * same protocol number.
 */
package com.brivavan.moegirlcafe.cmd.server;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ServerSaveUserGameDataResponse extends Response {

	public ServerSaveUserGameDataResponse() {
	}

	public ServerSaveUserGameDataResponse(int msgId, int code) {
		super();
		this.msgType = ProtocalNo.SERVER_SAVE_GAME_DATA;
		this.msgId = msgId;
		this.code = code;
	}
}
