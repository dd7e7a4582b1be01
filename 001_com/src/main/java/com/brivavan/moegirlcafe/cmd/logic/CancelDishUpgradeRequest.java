/*
 * Request to cancel the dish upgrade named by the long uid, built with the inherited msgId and
 * userId.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CancelDishUpgradeRequest extends Request {
	public long uid;

	/**
	 * Leaves msgType and uid at their defaults, so the caller must set both.
	 */
	public CancelDishUpgradeRequest() {
		super();
	}

	/**
	 * Pairs with CancelDishUpgradeResponse, which uses the same msgType 709.
	 */
	public CancelDishUpgradeRequest(int msgId, int userId, long uid) {
		super();
		this.msgType = ProtocalNo.DISH_CANCEL_DISH_GPGRADE;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
	}
}
