/*
 * Response for DISH_UPGRADE_IS_COMPLETE carrying an int status and a long time difference, both 0
 * until assigned.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DishUpgradeIsCompleteResponse extends Response {
	public int status;
	public long timeDifference;

	public DishUpgradeIsCompleteResponse() {
		super();
		this.msgType = ProtocalNo.DISH_UPGRADE_IS_COMPLETE;
	}
}
