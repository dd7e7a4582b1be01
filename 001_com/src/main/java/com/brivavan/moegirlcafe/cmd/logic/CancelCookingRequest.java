package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class CancelCookingRequest extends Request {
	public long uid;

	public CancelCookingRequest() {
		super();
	}

	/**
	 * Pairs with CancelCookingResponse, which uses the same msgType 708.
	 */
	public CancelCookingRequest(int msgId, int userId, long uid) {
		super();
		this.msgType = 708;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
	}
}
