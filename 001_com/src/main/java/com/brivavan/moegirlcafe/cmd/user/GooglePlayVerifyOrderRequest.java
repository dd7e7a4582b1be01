/*
 * Sends an order for verification as two strings, sign and signSrc, under the
 * USER_CHECK_GOOGLEPLAY_ORDER message type; both are stored as given.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GooglePlayVerifyOrderRequest extends Request {
	public String sign;
	public String signSrc;

	public GooglePlayVerifyOrderRequest() {
		super();
	}

	/**
	 * Pairs with GooglePlayVerifyOrderResponse, which uses the same msgType 648.
	 */
	public GooglePlayVerifyOrderRequest(int msgId, int userId, String sign, String signSrc) {
		super();
		this.msgType = ProtocalNo.USER_CHECK_GOOGLEPLAY_ORDER;
		this.msgId = msgId;
		this.userId = userId;
		this.sign = sign;
		this.signSrc = signSrc;
	}
}
