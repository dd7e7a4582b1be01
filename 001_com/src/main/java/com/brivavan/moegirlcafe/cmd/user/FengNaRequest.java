package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;

public class FengNaRequest extends Request {
	public int id;

	public FengNaRequest() {
		super();
	}

	/**
	 * Pairs with FengNaResponse, which uses the same msgType 658.
	 */
	public FengNaRequest(int msgId, int userId, int id) {
		super();
		this.msgType = 658;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
	}
}
