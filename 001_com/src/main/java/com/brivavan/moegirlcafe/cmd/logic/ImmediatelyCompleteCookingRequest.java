package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class ImmediatelyCompleteCookingRequest extends Request {
	public long uid;

	public ImmediatelyCompleteCookingRequest() {
		super();
	}

	/**
	 * Pairs with ImmediatelyCompleteCookingResponse, which uses the same msgType 710.
	 */
	public ImmediatelyCompleteCookingRequest(int msgId, int userId, long uid) {
		super();
		this.msgType = 710;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
	}
}
