/*
 * Message naming one item by uid so its dish upgrade finishes at once; the four-argument
 * constructor stamps msgType DISH_IMMEDIATELY_COMPLETE_UPGRADE along with msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ImmediatelyCompleteDishUpgradeRequest extends Request {
	public long uid;

	/**
	 * Assigns nothing here, so every field keeps its default or Request's value until set.
	 */
	public ImmediatelyCompleteDishUpgradeRequest() {
		super();
	}

	/**
	 * Pairs with ImmediatelyCompleteDishUpgradeResponse, which uses the same msgType 711.
	 */
	public ImmediatelyCompleteDishUpgradeRequest(int msgId, int userId, long uid) {
		super();
		this.msgType = ProtocalNo.DISH_IMMEDIATELY_COMPLETE_UPGRADE;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
	}
}
