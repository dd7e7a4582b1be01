package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;

public class CheckInRequest extends Request {
	public CheckInRequest() {
		super();
	}

	/**
	 * Pairs with CheckInResponse, which uses the same msgType 617.
	 */
	public CheckInRequest(int msgId, int userId) {
		super();
		this.msgType = 617;
		this.msgId = msgId;
		this.userId = userId;
	}
}
