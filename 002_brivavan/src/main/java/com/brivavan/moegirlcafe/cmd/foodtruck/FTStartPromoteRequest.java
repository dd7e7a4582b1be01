/*
 * Starts promotion for one truck, named by truckUid, sending two staff identifiers under
 * SOCIAL_FOODTRUCK_START_PROMOTE.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 房车开始宣传
 * 
 */
public class FTStartPromoteRequest extends Request {

	private static final long serialVersionUID = 2113603958;

	public int truckUid;
	/**
	 * staff0 and staff1 are 64-bit longs, unlike the int ids elsewhere in these messages, so
	 * narrowing them to int could lose their value.
	 */
	public long staff0;
	public long staff1;

	public FTStartPromoteRequest() {
		super();
	}

	public FTStartPromoteRequest(int msgId, int userId, int truckUid, long staff0, long staff1) {
		super();
		msgType = ProtocalNo.SOCIAL_FOODTRUCK_START_PROMOTE;
		this.msgId = msgId;
		this.userId = userId;
		this.truckUid = truckUid;
		this.staff0 = staff0;
		this.staff1 = staff1;
	}

}
