/*
 * Asks the server to add ingredients to one truck, named by truckUid, with ingreSum as the amount,
 * under SOCIAL_FILL_INGRE.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 为指定的房车补充食材
 * 
 */
public class FTFillIngreRequest extends Request {

	private static final long serialVersionUID = -1911933827;

	public int truckUid;
	public int ingreSum;

	public FTFillIngreRequest() {
		super();
	}

	public FTFillIngreRequest(int msgId, int userId, int truckUid, int sum) {
		super();
		msgType = ProtocalNo.SOCIAL_FILL_INGRE;
		this.msgId = msgId;
		this.userId = userId;
		this.truckUid = truckUid;
		ingreSum = sum;
	}

}
