/*
 * Request for SOCIAL_GET_MY_REVENUE carrying one long uid alongside the inherited msgId and
 * userId.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetMyRevenueRequest extends Request {
	public long uid;

	/**
	 * Leaves msgType and uid unset; the full constructor assigns both.
	 */
	public GetMyRevenueRequest() {
		super();
	}

	/**
	 * Pairs with GetMyRevenueResponse, which uses the same msgType 369.
	 */
	public GetMyRevenueRequest(int msgId, int userId, long uid) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_MY_REVENUE;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
	}
}
