/*
 * Sends an order id and its receipt for verification under the USER_CHECK_IOS_ORDER message type;
 * both strings are stored unchanged.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class IOSVerifyOrderRequest extends Request {
	public String orderId;
	public String receipt;

	public IOSVerifyOrderRequest() {
		super();
	}

	/**
	 * Pairs with IOSVerifyOrderResponse, which uses the same msgType 699.
	 */
	public IOSVerifyOrderRequest(int msgId, int userId, String orderId, String receipt) {
		super();
		this.msgType = ProtocalNo.USER_CHECK_IOS_ORDER;
		this.msgId = msgId;
		this.userId = userId;
		this.orderId = orderId;
		this.receipt = receipt;
	}
}
