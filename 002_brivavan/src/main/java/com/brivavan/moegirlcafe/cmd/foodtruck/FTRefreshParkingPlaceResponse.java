/*
 * Returns the trucks for a parking place refresh as a list, together with a result code, under
 * SOCIAL_REFRESH_FOODTRUCK_PARKING_PLACE.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FTRefreshParkingPlaceResponse extends Response {

	private static final long serialVersionUID = 1249526709;

	public ArrayList<FoodTruck> foodTrucks = new ArrayList<FoodTruck>();

	public FTRefreshParkingPlaceResponse() {
		super();
	}

	public FTRefreshParkingPlaceResponse(int msgId, int code, ArrayList<FoodTruck> t) {
		super();
		msgType = ProtocalNo.SOCIAL_REFRESH_FOODTRUCK_PARKING_PLACE;
		this.msgId = msgId;
		this.code = code;
		if (t != null) {
			// The caller's list is stored by reference, not copied; null keeps the empty default
			// list, so foodTrucks is never null.
			foodTrucks = t;
		}
	}

}
