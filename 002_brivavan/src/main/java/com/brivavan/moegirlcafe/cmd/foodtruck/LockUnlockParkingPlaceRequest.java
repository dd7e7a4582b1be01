package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.cmd.Request;

/**
 * 锁定解锁对应停车位的房车
 * 
 */
public class LockUnlockParkingPlaceRequest extends Request {

	private static final long serialVersionUID = -1379984783;

	public int placeId;

	public LockUnlockParkingPlaceRequest() {
		super();
	}

	/**
	 * Only placeId names the target; msgType 396 is shared with LockUnlockParkingPlaceResponse.
	 */
	public LockUnlockParkingPlaceRequest(int msgId, int userId, int placeId) {
		super();
		msgType = 396;
		this.msgId = msgId;
		this.userId = userId;
		this.placeId = placeId;
	}

}
