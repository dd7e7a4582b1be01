/*
 * Answers a food truck purchase with a result code and the bought truck, under the same
 * SOCIAL_BUY_FOODTRUCK number as the request.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 购买指定房车
 * 
 */
public class FTBuyFoodTruckResponse extends Response {

	public static final int ERROR_ALREADY_EXISTS = 1;

	private static final long serialVersionUID = -465697290;

	public FoodTruck truck = new FoodTruck();

	public FTBuyFoodTruckResponse() {
		super();
	}

	public FTBuyFoodTruckResponse(int msgId, int code, FoodTruck t) {
		super();
		msgType = ProtocalNo.SOCIAL_BUY_FOODTRUCK;
		this.msgId = msgId;
		this.code = code;
		// A null argument keeps the empty default FoodTruck, so truck is never null after this
		// constructor.
		if (t != null) {
			truck = t;
		}
	}

}
