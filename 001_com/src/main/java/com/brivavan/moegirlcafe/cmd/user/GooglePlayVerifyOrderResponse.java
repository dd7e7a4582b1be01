package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class GooglePlayVerifyOrderResponse extends Response {
	/**
	 * Message type 648, the reply to GooglePlayVerifyOrderRequest.
	 */
	public GooglePlayVerifyOrderResponse() {
		super();
		this.msgType = 648;
	}
}
