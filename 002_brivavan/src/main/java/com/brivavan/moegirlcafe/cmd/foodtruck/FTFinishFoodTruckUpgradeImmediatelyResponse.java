/*
 * Result-only reply for finishing a truck upgrade at once: it holds the inherited msgId and code
 * under SOCIAL_FINISH_FOODTRUCK_UPGRADE, and has no payload of its own.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FTFinishFoodTruckUpgradeImmediatelyResponse extends Response {

	private static final long serialVersionUID = 1249526709;

	public FTFinishFoodTruckUpgradeImmediatelyResponse() {
		super();
	}

	public FTFinishFoodTruckUpgradeImmediatelyResponse(int msgId, int code) {
		super();
		msgType = ProtocalNo.SOCIAL_FINISH_FOODTRUCK_UPGRADE;
		this.msgId = msgId;
		this.code = code;
	}

}
