package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class DishUpgradeIsCompleteRequest extends Request {
	public long uid;

	public DishUpgradeIsCompleteRequest() {
		super();
	}

	/**
	 * Pairs with DishUpgradeIsCompleteResponse, which uses the same msgType 705.
	 */
	public DishUpgradeIsCompleteRequest(int msgId, int userId, long uid) {
		super();
		this.msgType = 705;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
	}
}
