/*
 * Reply for SOCIAL_FINISH_TAKEOUT_ORDER carrying one int, costCrystals, which is 0 until assigned.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FinishTakeoutOrdersResponse extends Response {
	public int costCrystals;

	public FinishTakeoutOrdersResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_FINISH_TAKEOUT_ORDER;
	}
}
