/*
 * Reply to an ingredient fill, carrying a result code and a FoodTruck under SOCIAL_FILL_INGRE; the
 * two public constants number failure cases 1 and 2.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FTFillIngreResponse extends Response {

	public static final int ERROR_WRONG_SUM = 1;

	public static final int ERROR_NEED_MORE_INGRE = 2;

	private static final long serialVersionUID = 912527379;

	public FoodTruck foodTruck = new FoodTruck();

	public FTFillIngreResponse() {
		super();
	}

	public FTFillIngreResponse(int msgId, int code, FoodTruck truck) {
		super();
		msgType = ProtocalNo.SOCIAL_FILL_INGRE;
		this.msgId = msgId;
		this.code = code;
		// Null leaves the empty default FoodTruck in place, so foodTruck is never null after this
		// constructor.
		if (truck != null) {
			foodTruck = truck;
		}
	}

}
