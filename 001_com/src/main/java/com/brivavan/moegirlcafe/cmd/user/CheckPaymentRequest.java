/*
 * Asks the server to check one payment, named by its out_trade_no, for a given user.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CheckPaymentRequest extends Request {
	public String out_trade_no;

	/**
	 * The no-argument constructor sets no fields of its own, so msgType, msgId, userId and
	 * out_trade_no keep their defaults until assigned.
	 */
	public CheckPaymentRequest() {
		super();
	}

	/**
	 * Pairs with CheckPaymentResponse, which uses the same msgType 630.
	 */
	public CheckPaymentRequest(int msgId, int userId, String out_trade_no) {
		super();
		this.msgType = ProtocalNo.USER_CHECK_PAYMENT;
		this.msgId = msgId;
		this.userId = userId;
		this.out_trade_no = out_trade_no;
	}
}
