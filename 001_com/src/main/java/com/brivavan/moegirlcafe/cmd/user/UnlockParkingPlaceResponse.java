/*
 * Reply with no fields of its own; the constructor sets the USER_UNLOCK_PARKING_PLACE message type
 * and nothing else.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UnlockParkingPlaceResponse extends Response {
	/**
	 * Message type 667, the reply to UnlockParkingPlaceRequest.
	 */
	public UnlockParkingPlaceResponse() {
		super();
		this.msgType = ProtocalNo.USER_UNLOCK_PARKING_PLACE;
	}
}
