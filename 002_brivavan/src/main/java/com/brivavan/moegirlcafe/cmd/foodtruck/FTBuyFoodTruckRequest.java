/*
 * Carries a food truck purchase to the server under SOCIAL_BUY_FOODTRUCK: the sending user, the
 * truckId wanted, and the currencyType and price being paid, all held as public fields beside the
 * inherited message fields.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 购买指定房车
 * 
 */
public class FTBuyFoodTruckRequest extends Request {

	private static final long serialVersionUID = -570919366;

	public int currencyType;
	public int price;
	public int truckId;

	public FTBuyFoodTruckRequest() {
		super();
	}

	public FTBuyFoodTruckRequest(int msgId, int userId, int currencyType, int price, int truckId) {
		super();
		msgType = ProtocalNo.SOCIAL_BUY_FOODTRUCK;
		this.msgId = msgId;
		this.userId = userId;
		this.currencyType = currencyType;
		this.price = price;
		this.truckId = truckId;
	}

}
