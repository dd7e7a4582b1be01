/*
 * Asks to lock or unlock one parking place, named by placeId, for the sending user under
 * SOCIAL_LOCK_UNLOCK_PARKING_PLACE; the request itself carries no field saying which way.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 锁定解锁对应停车位的房车
 * 
 */
public class LockUnlockParkingPlaceRequest extends Request {

	private static final long serialVersionUID = -1379984783;

	public int placeId;

	public LockUnlockParkingPlaceRequest() {
		super();
	}

	public LockUnlockParkingPlaceRequest(int msgId, int userId, int placeId) {
		super();
		msgType = ProtocalNo.SOCIAL_LOCK_UNLOCK_PARKING_PLACE;
		this.msgId = msgId;
		this.userId = userId;
		this.placeId = placeId;
	}

}
