package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;

public class GMDeleteBindRequest extends Request {

	public String account = "";
	public String password = "";
	public String chatWord = "";
	public int playerId;
	
	public GMDeleteBindRequest() {

	}

	/**
	 * Beyond account and password, only playerId is taken. msgType 1237 pairs with
	 * GMDeleteBindResponse.
	 */
	public GMDeleteBindRequest(int msgId, int userId, String account, String password, int playerId) {
		msgType = 1237;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.playerId = playerId;
	}
}
