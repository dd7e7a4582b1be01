/*
 * Asks for fresh food truck data for the sending user's parking places; it carries only msgId and
 * userId under SOCIAL_REFRESH_FOODTRUCK_PARKING_PLACE.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 刷新停车位的房车信息
 * 
 */
public class FTRefreshParkingPlaceRequest extends Request {

	private static final long serialVersionUID = -2039610213;

	public FTRefreshParkingPlaceRequest() {
		super();
	}

	public FTRefreshParkingPlaceRequest(int msgId, int userId) {
		super();
		msgType = ProtocalNo.SOCIAL_REFRESH_FOODTRUCK_PARKING_PLACE;
		this.msgId = msgId;
		this.userId = userId;
	}

}
