/*
 * Request for SOCIAL_CREATE_TAKEOUT_ORDER carrying a single int orderId.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CreateTakeoutOrderRequest extends Request {
	public int orderId;

	/**
	 * Leaves msgType and orderId at their defaults; the three-argument constructor sets both.
	 */
	public CreateTakeoutOrderRequest() {
		super();
	}

	/**
	 * Pairs with CreateTakeoutOrderResponse, which uses the same msgType 354.
	 */
	public CreateTakeoutOrderRequest(int msgId, int userId, int orderId) {
		super();
		this.msgType = ProtocalNo.SOCIAL_CREATE_TAKEOUT_ORDER;
		this.msgId = msgId;
		this.userId = userId;
		this.orderId = orderId;
	}
}
