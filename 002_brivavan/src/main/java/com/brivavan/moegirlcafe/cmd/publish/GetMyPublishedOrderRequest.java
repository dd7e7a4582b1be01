package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.cmd.Request;

public class GetMyPublishedOrderRequest extends Request {

	public GetMyPublishedOrderRequest() {
	}

	/**
	 * Uses msgType 3016, the same as GetMyPublishedOrderResponse.
	 */
	public GetMyPublishedOrderRequest(int msgId, int userId) {
		msgType = 3016;
		this.msgId = msgId;
		this.userId = userId;
	}

}
