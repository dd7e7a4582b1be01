/*
 * Request message wrapping a DishUpgradeSequence object, typed DISH_UPGRADE by the full
 * constructor.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DishUpgradeRequest extends Request {
	/**
	 * Holds the reference passed in, not a copy, so later changes to that sequence object show
	 * through here.
	 */
	public DishUpgradeSequence sequence;

	public DishUpgradeRequest() {
		super();
	}

	/**
	 * Pairs with DishUpgradeResponse, which uses the same msgType 703.
	 */
	public DishUpgradeRequest(int msgId, int userId, DishUpgradeSequence sequence) {
		super();
		this.msgType = ProtocalNo.DISH_UPGRADE;
		this.msgId = msgId;
		this.userId = userId;
		this.sequence = sequence;
	}
}
