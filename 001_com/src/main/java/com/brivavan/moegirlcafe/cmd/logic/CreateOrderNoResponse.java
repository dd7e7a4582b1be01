/*
 * Response for USER_CREATE_ORDER_NO returning three strings: orderNo, spOrderNo and accessKey.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CreateOrderNoResponse extends Response {
	public String orderNo;
	public String spOrderNo;
	public String accessKey;

	public CreateOrderNoResponse() {
		super();
		this.msgType = ProtocalNo.USER_CREATE_ORDER_NO;
		// All three start as empty strings, never null, on a new response.
		orderNo = "";
		spOrderNo = "";
		accessKey = "";
	}
}
