/*
 * Reply to an immediate storage-dish sale carrying two ints, sellPrice and sellCost, both 0 until
 * filled; msgType matches the request.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ImmediatelySellStorageDishResponse extends Response {
	public int sellPrice;
	public int sellCost;

	public ImmediatelySellStorageDishResponse() {
		super();
		this.msgType = ProtocalNo.DISH_IMMEDIATELY_SELL_STORAGE_DISH;
	}
}
