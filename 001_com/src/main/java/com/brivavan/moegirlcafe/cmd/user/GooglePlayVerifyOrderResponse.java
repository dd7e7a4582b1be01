/*
 * Reply to the order verification; it declares no fields beyond those of Response.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GooglePlayVerifyOrderResponse extends Response {
	/**
	 * Message type 648, the reply to GooglePlayVerifyOrderRequest.
	 */
	public GooglePlayVerifyOrderResponse() {
		super();
		this.msgType = ProtocalNo.USER_CHECK_GOOGLEPLAY_ORDER;
	}
}
