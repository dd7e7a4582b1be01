/*
 * Reply to a truck upgrade, giving a result code and finishTime as a long under
 * SOCIAL_UPGRADE_FOODTRUCK; public constant 1 names a failure case.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FTUpgradeFoodTruckResponse extends Response {

	public static final int ERROR_NEED_MORE_ITEMS = 1;

	private static final long serialVersionUID = -884754144;

	public long finishTime;

	public FTUpgradeFoodTruckResponse() {
		super();
	}

	public FTUpgradeFoodTruckResponse(int msgId, int code, long finishTime) {
		super();
		msgType = ProtocalNo.SOCIAL_UPGRADE_FOODTRUCK;
		this.msgId = msgId;
		this.code = code;
		this.finishTime = finishTime;
	}

}
