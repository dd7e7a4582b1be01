/*
 * Reply to a dish sale carrying sellPrice, 0 until filled; msgType is DISH_SELL_DISH.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SellDishResponse extends Response {
	public int sellPrice;

	public SellDishResponse() {
		super();
		this.msgType = ProtocalNo.DISH_SELL_DISH;
	}
}
