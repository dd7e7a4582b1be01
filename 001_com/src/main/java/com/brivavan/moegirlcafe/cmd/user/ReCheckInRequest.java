package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;

public class ReCheckInRequest extends Request {
	public int type;

	public ReCheckInRequest() {
		super();
	}

	/**
	 * Pairs with ReCheckInResponse, which uses the same msgType 618.
	 */
	public ReCheckInRequest(int msgId, int userId, int type) {
		super();
		this.msgType = 618;
		this.msgId = msgId;
		this.userId = userId;
		this.type = type;
	}
}
