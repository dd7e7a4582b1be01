package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class CancelDishUpgradeRequest extends Request {
	public long uid;

	public CancelDishUpgradeRequest() {
		super();
	}

	/**
	 * Pairs with CancelDishUpgradeResponse, which uses the same msgType 709.
	 */
	public CancelDishUpgradeRequest(int msgId, int userId, long uid) {
		super();
		this.msgType = 709;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
	}
}
