/*
 * Request message for USER_CREATE_ORDER_NO carrying a payment type, a user name, an mtn string and
 * a price.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CreateOrderNoRequest extends Request {
	public int paymentType;
	public String userName;
	public String mtn;
	/**
	 * Held as a double, so a value such as 0.1 is stored as its nearest binary fraction, not
	 * exactly.
	 */
	public double price;

	public CreateOrderNoRequest() {
		super();
	}

	/**
	 * Pairs with CreateOrderNoResponse, which uses the same msgType 649.
	 */
	public CreateOrderNoRequest(int msgId, int userId, int paymentType, String userName, String mtn, double price) {
		super();
		this.msgType = ProtocalNo.USER_CREATE_ORDER_NO;
		this.msgId = msgId;
		this.userId = userId;
		this.paymentType = paymentType;
		this.userName = userName;
		this.mtn = mtn;
		this.price = price;
	}
}
