/*
 * Response for DISH_UPGRADE returning one long uid, which is 0 until a sender sets it.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DishUpgradeResponse extends Response {
	public long uid;

	public DishUpgradeResponse() {
		super();
		this.msgType = ProtocalNo.DISH_UPGRADE;
	}
}
