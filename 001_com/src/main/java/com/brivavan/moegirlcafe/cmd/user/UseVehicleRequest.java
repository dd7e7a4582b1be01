/*
 * Request message naming a vehicle uid and a place id, tagged USER_USE_VEHICLE with the sender's
 * message id and user id.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UseVehicleRequest extends Request {
	public long vehicleUid;
	public int placeId;

	public UseVehicleRequest() {
		super();
	}

	/**
	 * Pairs with UseVehicleResponse, which uses the same msgType 668.
	 */
	public UseVehicleRequest(int msgId, int userId, long vehicleUid, int placeId) {
		super();
		this.msgType = ProtocalNo.USER_USE_VEHICLE;
		this.msgId = msgId;
		this.userId = userId;
		this.vehicleUid = vehicleUid;
		this.placeId = placeId;
	}
}
