package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;

public class FindUserByNickRequest extends Request {

	public String nick = "";

	public FindUserByNickRequest() {
		super();
	}

	/**
	 * Message type 309. reserved is not stored. A null nick replaces the empty default.
	 */
	public FindUserByNickRequest(int reserved,int msgId, int userId, String nick) {
		super();
		this.msgType = 309;
		this.msgId = msgId;
		this.userId = userId;
		this.nick = nick;
	}
}
