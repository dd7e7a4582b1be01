/*
 * Request to cancel the cooking entry named by the long uid, built with msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CancelCookingRequest extends Request {
	public long uid;

	/**
	 * Leaves msgType and uid at their defaults, so whoever uses this constructor must set both.
	 */
	public CancelCookingRequest() {
		super();
	}

	/**
	 * Pairs with CancelCookingResponse, which uses the same msgType 708.
	 */
	public CancelCookingRequest(int msgId, int userId, long uid) {
		super();
		this.msgType = ProtocalNo.DISH_CANCEL_COOKING;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
	}
}
