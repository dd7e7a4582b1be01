/*
 * Response for DISH_COOKING_IS_COMPLETE with a StorageDish and a long time difference.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CookingIsCompleteResponse extends Response {
	/**
	 * Not created by the constructor; null until assigned.
	 */
	public StorageDish storageDish;
	public long differenceTime;

	public CookingIsCompleteResponse() {
		super();
		this.msgType = ProtocalNo.DISH_COOKING_IS_COMPLETE;
	}
}
