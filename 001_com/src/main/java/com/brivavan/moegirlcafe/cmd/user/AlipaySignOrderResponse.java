/*
 * Reply carrying the signature string for an Alipay order; sign starts empty rather than null.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AlipaySignOrderResponse extends Response {
	public String sign = "";

	/**
	 * Message type 632, the reply to AlipaySignOrderRequest.
	 */
	public AlipaySignOrderResponse() {
		super();
		this.msgType = ProtocalNo.USER_SIGN_ALIPAY_ORDER;
	}
}
