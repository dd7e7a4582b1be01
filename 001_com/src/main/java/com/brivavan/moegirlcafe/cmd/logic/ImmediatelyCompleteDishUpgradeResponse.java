/*
 * Reply to the immediate dish-upgrade completion; the constructor gives it the request's msgType,
 * and price starts at 0.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ImmediatelyCompleteDishUpgradeResponse extends Response {
	public int price;

	public ImmediatelyCompleteDishUpgradeResponse() {
		super();
		this.msgType = ProtocalNo.DISH_IMMEDIATELY_COMPLETE_UPGRADE;
	}
}
