/*
 * Request asking for a signature over an Alipay order, identified by a String orderId.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AlipaySignOrderRequest extends Request {
	/**
	 * orderId has no default, so it is null unless the full constructor sets it.
	 */
	public String orderId;

	public AlipaySignOrderRequest() {
		super();
	}

	/**
	 * Pairs with AlipaySignOrderResponse, which uses the same msgType 632.
	 */
	public AlipaySignOrderRequest(int msgId, int userId, String orderId) {
		super();
		this.msgType = ProtocalNo.USER_SIGN_ALIPAY_ORDER;
		this.msgId = msgId;
		this.userId = userId;
		this.orderId = orderId;
	}
}
