package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.cmd.Request;

public class RetrieveOrderRequest extends Request {

	public int id;

	public RetrieveOrderRequest() {
	}

	/**
	 * Uses msgType 3020, the same as RetrieveOrderResponse.
	 */
	public RetrieveOrderRequest(int msgId, int userId, int id) {
		msgType = 3020;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
	}

}
