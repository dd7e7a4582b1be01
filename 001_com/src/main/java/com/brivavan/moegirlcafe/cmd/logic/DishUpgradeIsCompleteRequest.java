/*
 * Request message with one long uid, typed DISH_UPGRADE_IS_COMPLETE by the full constructor.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DishUpgradeIsCompleteRequest extends Request {
	public long uid;

	public DishUpgradeIsCompleteRequest() {
		// No field is set here; uid stays 0 and msgType is whatever the base constructor leaves.
		super();
	}

	/**
	 * Pairs with DishUpgradeIsCompleteResponse, which uses the same msgType 705.
	 */
	public DishUpgradeIsCompleteRequest(int msgId, int userId, long uid) {
		super();
		this.msgType = ProtocalNo.DISH_UPGRADE_IS_COMPLETE;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
	}
}
