/*
 * Sets a password on one parking place, named by parkingPlaceId, and sends it under
 * SOCIAL_SET_FOODTRUCK_PARKING_PLACE_PASSWORD.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 为指定的停车位设置密码
 * 
 */
public class FTSetParkingPlacePasswordRequest extends Request {

	private static final long serialVersionUID = -2039610213;

	public int parkingPlaceId;

	/**
	 * Starts as an empty string, and the constructor only replaces it with a non-null argument, so
	 * pwd is never null after either constructor.
	 */
	public String pwd = "";

	public FTSetParkingPlacePasswordRequest() {
		super();
	}

	public FTSetParkingPlacePasswordRequest(int msgId, int userId, int parkingPlaceId, String pwd) {
		super();
		msgType = ProtocalNo.SOCIAL_SET_FOODTRUCK_PARKING_PLACE_PASSWORD;
		this.msgId = msgId;
		this.userId = userId;
		this.parkingPlaceId = parkingPlaceId;
		if (pwd != null) {
			this.pwd = pwd;
		}
	}

}
