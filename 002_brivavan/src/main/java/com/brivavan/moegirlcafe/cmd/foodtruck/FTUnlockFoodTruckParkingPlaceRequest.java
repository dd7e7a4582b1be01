/*
 * Asks to unlock a new parking place for trucks, sending placeId together with a currencyType and
 * price as plain ints under SOCIAL_UNLOCK_FOODTRUCK_PARKING_PLACE; the no-argument constructor
 * leaves all three at 0.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 为房车解锁新的停车位
 * 
 */
public class FTUnlockFoodTruckParkingPlaceRequest extends Request {

	private static final long serialVersionUID = 255187292;

	public int currencyType;
	public int price;
	public int placeId;

	public FTUnlockFoodTruckParkingPlaceRequest() {
		super();
	}

	public FTUnlockFoodTruckParkingPlaceRequest(int msgId, int userId, int currencyType, int price, int placeId) {
		super();
		msgType = ProtocalNo.SOCIAL_UNLOCK_FOODTRUCK_PARKING_PLACE;
		this.msgId = msgId;
		this.userId = userId;
		this.currencyType = currencyType;
		this.price = price;
		this.placeId = placeId;
	}

}
