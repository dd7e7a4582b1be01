/*
 * Request for SOCIAL_GET_NEARBY_USERS holding two doubles, lat and len, and an int count.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetNearbyUsersRequest extends Request {
	public double lat;
	public double len;
	public int count;

	/**
	 * Only super() runs, so msgType, both doubles and count stay at their defaults.
	 */
	public GetNearbyUsersRequest() {
		super();
	}

	/**
	 * Pairs with GetNearbyUsersResponse, which uses the same msgType 334.
	 */
	public GetNearbyUsersRequest(int msgId, int userId, double lat, double len, int count) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_NEARBY_USERS;
		this.msgId = msgId;
		this.userId = userId;
		this.lat = lat;
		this.len = len;
		this.count = count;
	}
}
