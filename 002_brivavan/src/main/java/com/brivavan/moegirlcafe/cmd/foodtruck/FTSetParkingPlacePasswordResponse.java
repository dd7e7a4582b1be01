/*
 * Result-only reply to setting a parking place password: it holds the inherited msgId and code
 * under SOCIAL_SET_FOODTRUCK_PARKING_PLACE_PASSWORD and no payload.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FTSetParkingPlacePasswordResponse extends Response {

	private static final long serialVersionUID = 1249526709;

	public FTSetParkingPlacePasswordResponse() {
		super();
	}

	public FTSetParkingPlacePasswordResponse(int msgId, int code) {
		super();
		msgType = ProtocalNo.SOCIAL_SET_FOODTRUCK_PARKING_PLACE_PASSWORD;
		this.msgId = msgId;
		this.code = code;
	}

}
