package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;

public class UnlockParkingPlaceRequest extends Request {
	public UnlockParkingPlaceRequest() {
		super();
	}

	/**
	 * Pairs with UnlockParkingPlaceResponse, which uses the same msgType 667.
	 */
	public UnlockParkingPlaceRequest(int msgId, int userId) {
		super();
		this.msgType = 667;
		this.msgId = msgId;
		this.userId = userId;
	}
}
