/*
 * Result-only reply to a lock or unlock of a parking place: it carries the inherited msgId and
 * code under SOCIAL_LOCK_UNLOCK_PARKING_PLACE.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class LockUnlockParkingPlaceResponse extends Response {

	private static final long serialVersionUID = 223078559;

	public LockUnlockParkingPlaceResponse() {
		super();
	}

	public LockUnlockParkingPlaceResponse(int msgId, int code) {
		super();
		msgType = ProtocalNo.SOCIAL_LOCK_UNLOCK_PARKING_PLACE;
		this.msgId = msgId;
		this.code = code;
	}

}
