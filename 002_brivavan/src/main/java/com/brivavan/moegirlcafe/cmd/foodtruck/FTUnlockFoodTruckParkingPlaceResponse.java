/*
 * Result-only reply to unlocking a parking place: it holds the inherited msgId and code under
 * SOCIAL_UNLOCK_FOODTRUCK_PARKING_PLACE and no payload.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FTUnlockFoodTruckParkingPlaceResponse extends Response {

	private static final long serialVersionUID = -626194668;

	public FTUnlockFoodTruckParkingPlaceResponse() {
		super();
	}

	public FTUnlockFoodTruckParkingPlaceResponse(int msgId, int code) {
		super();
		msgType = ProtocalNo.SOCIAL_UNLOCK_FOODTRUCK_PARKING_PLACE;
		this.msgId = msgId;
		this.code = code;
	}

}
