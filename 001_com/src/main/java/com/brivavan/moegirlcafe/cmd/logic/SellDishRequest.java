/*
 * Message selling dishes, naming a dish by uid and dishId with a sum, an isAll flag and an offline
 * flag; the full constructor passes all of them through unchanged and tags the message
 * DISH_SELL_DISH.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SellDishRequest extends Request {
	public long uid;
	public int dishId;
	public int sum;
	public boolean isAll;
	public boolean offline;

	/**
	 * Every field stays at its default here: 0 for numbers, false for flags.
	 */
	public SellDishRequest() {
		super();
	}

	/**
	 * Pairs with SellDishResponse, which uses the same msgType 714.
	 */
	public SellDishRequest(int msgId, int userId, long uid, int dishId, int sum, boolean isAll, boolean offline) {
		super();
		this.msgType = ProtocalNo.DISH_SELL_DISH;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
		this.dishId = dishId;
		this.sum = sum;
		this.isAll = isAll;
		this.offline = offline;
	}
}
