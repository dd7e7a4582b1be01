/*
 * Response for DISH_IMMEDIATELY_COMPLETE_COOKING with an int price and a StorageDish.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ImmediatelyCompleteCookingResponse extends Response {
	public int price;
	/**
	 * Not created by the constructor; null until assigned.
	 */
	public StorageDish storageDish;

	public ImmediatelyCompleteCookingResponse() {
		super();
		this.msgType = ProtocalNo.DISH_IMMEDIATELY_COMPLETE_COOKING;
	}
}
