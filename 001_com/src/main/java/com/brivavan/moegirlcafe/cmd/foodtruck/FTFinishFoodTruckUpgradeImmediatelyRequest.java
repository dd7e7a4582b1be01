/*
 * Request typed SOCIAL_FINISH_FOODTRUCK_UPGRADE that names one truck by truckUid together with a
 * price; the no-argument form leaves truckUid and price at 0.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 加速升级餐车（立即完成升级）
 */
public class FTFinishFoodTruckUpgradeImmediatelyRequest extends Request {
	private static final long serialVersionUID = -2039610213L;
	
	public int truckUid;
	public int price;
	
	public FTFinishFoodTruckUpgradeImmediatelyRequest() {
	}

	public FTFinishFoodTruckUpgradeImmediatelyRequest(int msgId, int userId, int truckUid, int price) {
		this.msgType = ProtocalNo.SOCIAL_FINISH_FOODTRUCK_UPGRADE;
		this.msgId = msgId;
		this.userId = userId;
		this.truckUid = truckUid;
		this.price = price;
	}
	
}
