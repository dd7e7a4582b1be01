package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;

public class ClearHandleRequest extends Request {
	public ClearHandleRequest() {
		super();
	}

	/**
	 * Pairs with ClearHandleResponse, which uses the same msgType 333.
	 */
	public ClearHandleRequest(int msgId, int userId) {
		super();
		this.msgType = 333;
		this.msgId = msgId;
		this.userId = userId;
	}
}
