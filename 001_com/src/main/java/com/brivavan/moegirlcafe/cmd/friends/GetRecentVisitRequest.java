package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.cmd.Request;

public class GetRecentVisitRequest extends Request {
	public GetRecentVisitRequest() {
		super();
	}

	/**
	 * Pairs with GetRecentVisitResponse, which uses the same msgType 323.
	 */
	public GetRecentVisitRequest(int msgId, int userId) {
		super();
		this.msgType = 323;
		this.msgId = msgId;
		this.userId = userId;
	}
}
