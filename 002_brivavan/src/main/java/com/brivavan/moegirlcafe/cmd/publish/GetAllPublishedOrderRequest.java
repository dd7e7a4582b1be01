package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.cmd.Request;

public class GetAllPublishedOrderRequest extends Request {

	public GetAllPublishedOrderRequest() {
	}

	/**
	 * Uses msgType 3021, the same as GetAllPublishedOrderResponse.
	 */
	public GetAllPublishedOrderRequest(int msgId, int userId) {
		msgType = 3021;
		this.msgId = msgId;
		this.userId = userId;
	}

}
