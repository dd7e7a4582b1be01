/*
 * Request asking the server to store a user's game data. Flags say whether to save the data, mark
 * the user offline and change online status, and a reason string goes with them.
 */
package com.brivavan.moegirlcafe.cmd.server;

import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ServerSaveUserGameDataRequest extends Request {

	public GameData gameData = new GameData();
	public boolean offline;
	public boolean saveGameData;
	public String reason = "";
	public boolean changeOnlineStatus;

	public ServerSaveUserGameDataRequest() {
	}

	public ServerSaveUserGameDataRequest(int msgId, int userId,
			GameData gameData, boolean offline, boolean saveGameData, boolean changeOnlineStatus,
			String reason) {
		super();
		this.msgType = ProtocalNo.SERVER_SAVE_GAME_DATA;
		this.msgId = msgId;
		this.userId = userId;
		// Without game data the empty default is still sent, but its user data gets this userId so
		// both ids match.
		if (gameData != null) {
			this.gameData = gameData;
		} else {
			this.gameData.getUserData().userId = userId;
		}
		this.offline = offline;
		this.saveGameData = saveGameData;
		this.changeOnlineStatus = changeOnlineStatus;
		// A null reason keeps the empty-string default.
		if (reason != null) {
			this.reason = reason;
		}
	}
}
