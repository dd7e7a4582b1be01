/*
 * Reply holding one int, sum, which is 0 until filled; the constructor tags it
 * DISH_SUB_STORAGE_DISH.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UpdateDishResponse extends Response {
	public int sum;

	public UpdateDishResponse() {
		super();
		this.msgType = ProtocalNo.DISH_SUB_STORAGE_DISH;
	}
}
