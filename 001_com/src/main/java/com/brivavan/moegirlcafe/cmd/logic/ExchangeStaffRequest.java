/*
 * Request message for STORAGE_EXCHANGE_STAFF naming a staff id and an exchange count.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ExchangeStaffRequest extends Request {
	public int staffId;
	public int exchangeNum;

	public ExchangeStaffRequest() {
		super();
	}

	/**
	 * Pairs with ExchangeStaffResponse, which uses the same msgType 1011.
	 */
	public ExchangeStaffRequest(int msgId, int userId, int staffId, int exchangeNum) {
		super();
		this.msgType = ProtocalNo.STORAGE_EXCHANGE_STAFF;
		this.msgId = msgId;
		this.userId = userId;
		this.staffId = staffId;
		// Copied as given; the constructor does not check that the count is positive.
		this.exchangeNum = exchangeNum;
	}
}
