/*
 * Replies to the get-user-game-data request under the same protocol number, carrying a result
 * code, a GameData object and the avatar bytes.
 */
package com.brivavan.moegirlcafe.cmd.internal;

import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class InternalGetUserGameDataResponse extends Response {

	public GameData gameData = new GameData();
	/**
	 * This defaults to a one-byte array, not null. A null constructor argument keeps it, just as a
	 * null gameData keeps the fresh GameData.
	 */
	public byte[] avatar = new byte[1];

	public InternalGetUserGameDataResponse() {
		super();
	}

	public InternalGetUserGameDataResponse(int msgId, int code, GameData gameData, byte[] avatar) {
		super();
		this.msgType = ProtocalNo.INTERNAL_GET_USER_GAME_DATA;
		this.msgId = msgId;
		this.code = code;
		if (gameData != null)
			this.gameData = gameData;
		if (avatar != null)
			this.avatar = avatar;
	}

}
