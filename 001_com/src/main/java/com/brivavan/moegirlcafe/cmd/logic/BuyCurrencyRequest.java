package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class BuyCurrencyRequest extends Request {
	public int id;
	public String orderNo;

	public BuyCurrencyRequest() {
		super();
	}

	/**
	 * Pairs with BuyCurrencyResponse, which uses the same msgType 902.
	 */
	public BuyCurrencyRequest(int msgId, int userId, int id, String orderNo) {
		super();
		this.msgType = 902;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
		this.orderNo = orderNo;
	}
}
