/*
 * Request for SOCIAL_FINISH_TAKEOUT_ORDER carrying one order_id; the constant is singular though
 * the class name is plural.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FinishTakeoutOrdersRequest extends Request {
	public int order_id;

	/**
	 * Leaves msgType and order_id unset.
	 */
	public FinishTakeoutOrdersRequest() {
		super();
	}

	/**
	 * Pairs with FinishTakeoutOrdersResponse, which uses the same msgType 361.
	 */
	public FinishTakeoutOrdersRequest(int msgId, int userId, int order_id) {
		super();
		this.msgType = ProtocalNo.SOCIAL_FINISH_TAKEOUT_ORDER;
		this.msgId = msgId;
		this.userId = userId;
		this.order_id = order_id;
	}
}
