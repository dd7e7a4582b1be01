/*
 * Requests the settled earnings of one truck, identified by truckUid, under
 * SOCIAL_GET_FOODTRUCK_REWARD; the sender is the inherited userId.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 获取结算好的房车收益
 * 
 */
public class FTGetFoodTruckRewardRequest extends Request {

	private static final long serialVersionUID = -2039610213;

	public int truckUid;

	public FTGetFoodTruckRewardRequest() {
		super();
	}

	public FTGetFoodTruckRewardRequest(int msgId, int userId, int truckuid) {
		super();
		msgType = ProtocalNo.SOCIAL_GET_FOODTRUCK_REWARD;
		this.msgId = msgId;
		this.userId = userId;
		// The lower-case truckuid parameter does not shadow the field, so no this. prefix is
		// needed here.
		truckUid = truckuid;
	}

}
