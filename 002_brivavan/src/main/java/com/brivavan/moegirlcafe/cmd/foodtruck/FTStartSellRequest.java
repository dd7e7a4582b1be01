/*
 * Asks to place a truck on a parking place and start selling, carrying the truck, parkingPlaceId
 * and a friend's name and id under SOCIAL_FOODTRUCK_START_SELL.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 进入占位
 * 
 */
public class FTStartSellRequest extends Request {

	private static final long serialVersionUID = 723026294;

	public FoodTruck truck = new FoodTruck();
	public String friendName = "";
	@Deprecated
	public int friendId;
	public int parkingPlaceId;

	public FTStartSellRequest() {
		super();
	}

	public FTStartSellRequest(int msgId, int userId, FoodTruck truck, int friendId, String friendName, int parkingPlaceId) {
		super();
		msgType = ProtocalNo.SOCIAL_FOODTRUCK_START_SELL;
		this.msgId = msgId;
		this.userId = userId;
		// Unlike friendName, truck is stored without a null check, so a null argument leaves truck
		// null.
		this.truck = truck;
		this.friendId = friendId;
		if (friendName != null) {
			this.friendName = friendName;
		}
		this.parkingPlaceId = parkingPlaceId;
	}

	/**
	 * Returns friendId as given to the constructor; after the no-argument constructor it is 0.
	 */
	public int getSellUserId() {
		return friendId;
	}

}
