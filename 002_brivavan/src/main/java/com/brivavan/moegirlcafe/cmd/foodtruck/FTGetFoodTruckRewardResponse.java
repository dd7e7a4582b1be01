/*
 * Reply to a reward claim, returning a result code and a FoodTruck under
 * SOCIAL_GET_FOODTRUCK_REWARD.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FTGetFoodTruckRewardResponse extends Response {

	private static final long serialVersionUID = 1249526709;

	public FoodTruck foodTruck = new FoodTruck();

	public FTGetFoodTruckRewardResponse() {
		super();
	}

	public FTGetFoodTruckRewardResponse(int msgId, int code, FoodTruck truck) {
		super();
		msgType = ProtocalNo.SOCIAL_GET_FOODTRUCK_REWARD;
		this.msgId = msgId;
		this.code = code;
		// A null argument keeps the default empty truck, so foodTruck is never null after this
		// constructor.
		if (truck != null) {
			foodTruck = truck;
		}
	}

}
