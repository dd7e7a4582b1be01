package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class UnlockParkingPlaceResponse extends Response {
	/**
	 * Message type 667, the reply to UnlockParkingPlaceRequest.
	 */
	public UnlockParkingPlaceResponse() {
		super();
		this.msgType = 667;
	}
}
