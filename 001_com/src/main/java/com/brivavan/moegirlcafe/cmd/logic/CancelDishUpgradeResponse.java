/*
 * Reply with no payload to a cancel-dish-upgrade request; its constructor sets only the message
 * type.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CancelDishUpgradeResponse extends Response {

	public CancelDishUpgradeResponse() {
		super();
		this.msgType = ProtocalNo.DISH_CANCEL_DISH_GPGRADE;
	}
}
