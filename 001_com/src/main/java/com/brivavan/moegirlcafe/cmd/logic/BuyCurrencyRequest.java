/*
 * Request for a currency purchase, carrying an id and an orderNo string along with msgId and
 * userId.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BuyCurrencyRequest extends Request {
	public int id;
	public String orderNo;

	/**
	 * Leaves msgType, id and orderNo unset, so whoever uses this constructor must fill them in.
	 */
	public BuyCurrencyRequest() {
		super();
	}

	/**
	 * Pairs with BuyCurrencyResponse, which uses the same msgType 902.
	 */
	public BuyCurrencyRequest(int msgId, int userId, int id, String orderNo) {
		super();
		this.msgType = ProtocalNo.SHOP_BUY_CURRENCY;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
		// orderNo is stored as given, null included, with no format check here.
		this.orderNo = orderNo;
	}
}
