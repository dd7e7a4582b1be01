/*
 * Request to open a gift package a given number of times, tagged SHOP_OPEN_GIFT_PACKAGE; unlike
 * the game package request, sum defaults to 0 here.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class OpenGiftPackageRequest extends Request {

	public int packageId;
	public int sum;

	public OpenGiftPackageRequest() {
	}

	public OpenGiftPackageRequest(int msgId, int userId, int packageId, int sum) {
		this.msgType = ProtocalNo.SHOP_OPEN_GIFT_PACKAGE;
		this.msgId = msgId;
		this.userId = userId;
		this.packageId = packageId;
		this.sum = sum;
	}

}
