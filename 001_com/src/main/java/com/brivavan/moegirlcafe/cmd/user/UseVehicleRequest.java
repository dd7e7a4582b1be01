package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;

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
		this.msgType = 668;
		this.msgId = msgId;
		this.userId = userId;
		this.vehicleUid = vehicleUid;
		this.placeId = placeId;
	}
}
