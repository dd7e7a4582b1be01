package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.cmd.Response;

public class FTSetParkingPlacePasswordResponse extends Response {

	private static final long serialVersionUID = 1249526709;

	public FTSetParkingPlacePasswordResponse() {
		super();
	}

	/**
	 * Only code reports the outcome; msgType 3002 pairs it with the password request.
	 */
	public FTSetParkingPlacePasswordResponse(int msgId, int code) {
		super();
		msgType = 3002;
		this.msgId = msgId;
		this.code = code;
	}

}
