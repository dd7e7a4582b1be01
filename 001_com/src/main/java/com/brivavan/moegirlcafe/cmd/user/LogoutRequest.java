package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;

public class LogoutRequest extends Request {
	public LogoutRequest() {
		super();
	}

	/**
	 * Pairs with LogoutResponse, which uses the same msgType 626.
	 */
	public LogoutRequest(int msgId, int userId) {
		super();
		this.msgType = 626;
		this.msgId = msgId;
		this.userId = userId;
	}
}
