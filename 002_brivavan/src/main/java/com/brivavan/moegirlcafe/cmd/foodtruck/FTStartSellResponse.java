/*
 * Reply to a start-sell request with a result code and a FoodTruck under
 * SOCIAL_FOODTRUCK_START_SELL; three public constants number its failure cases 1 to 3.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 用户占位游戏的返回
 * 
 */
public class FTStartSellResponse extends Response {

	public static final int ERROR_SOMEONE_ALREADY_TAKEN = 1;

	public static final int ERROR_YOU_ALREADY_TAKEN = 2;

	public static final int ERROR_YOUR_TRUCK_NOT_FINISH = 3;

	private static final long serialVersionUID = 991912506;

	public FoodTruck foodTruck = new FoodTruck();

	public FTStartSellResponse() {
		super();
	}

	public FTStartSellResponse(int msgId, int code, FoodTruck truck) {
		super();
		msgType = ProtocalNo.SOCIAL_FOODTRUCK_START_SELL;
		this.msgId = msgId;
		this.code = code;
		// Null keeps the empty default truck, so foodTruck is never null after this constructor.
		if (truck != null) {
			foodTruck = truck;
		}
	}

}
