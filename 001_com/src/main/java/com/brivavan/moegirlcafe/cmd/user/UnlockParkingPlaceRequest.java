/*
 * Request message with no payload of its own: the full constructor fills only the inherited
 * message type, message id and user id.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UnlockParkingPlaceRequest extends Request {
	public UnlockParkingPlaceRequest() {
		super();
	}

	/**
	 * Pairs with UnlockParkingPlaceResponse, which uses the same msgType 667.
	 */
	public UnlockParkingPlaceRequest(int msgId, int userId) {
		super();
		this.msgType = ProtocalNo.USER_UNLOCK_PARKING_PLACE;
		this.msgId = msgId;
		this.userId = userId;
	}
}
