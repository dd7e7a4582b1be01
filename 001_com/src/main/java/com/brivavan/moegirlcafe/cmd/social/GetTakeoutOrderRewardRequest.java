/*
 * Request to claim the reward of one takeout order, identified by order_id.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetTakeoutOrderRewardRequest extends Request {
	public int order_id;

	/**
	 * The no-argument form leaves msgType and order_id at their defaults; only the full
	 * constructor sets SOCIAL_GET_TAKEOUT_ORDER_REWARD.
	 */
	public GetTakeoutOrderRewardRequest() {
		super();
	}

	/**
	 * Pairs with GetTakeoutOrderRewardResponse, which uses the same msgType 357.
	 */
	public GetTakeoutOrderRewardRequest(int msgId, int userId, int order_id) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_TAKEOUT_ORDER_REWARD;
		this.msgId = msgId;
		this.userId = userId;
		this.order_id = order_id;
	}
}
