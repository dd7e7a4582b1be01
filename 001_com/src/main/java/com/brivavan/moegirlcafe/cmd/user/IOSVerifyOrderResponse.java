package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class IOSVerifyOrderResponse extends Response {
	/**
	 * Message type 699, the reply to IOSVerifyOrderRequest.
	 */
	public IOSVerifyOrderResponse() {
		super();
		this.msgType = 699;
	}
}
