/*
 * Message unlocking a special customer by customerID at a given star value; the four-argument
 * constructor stamps STAFF_UNLOCK_SP_CUSTOMER.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UnlockSPCustomerRequest extends Request {
	public int customerID;
	public int star;

	/**
	 * Assigns nothing, so customerID and star stay 0 until set.
	 */
	public UnlockSPCustomerRequest() {
		super();
	}

	/**
	 * Pairs with UnlockSPCustomerResponse, which uses the same msgType 813.
	 */
	public UnlockSPCustomerRequest(int msgId, int userId, int customerID, int star) {
		super();
		this.msgType = ProtocalNo.STAFF_UNLOCK_SP_CUSTOMER;
		this.msgId = msgId;
		this.userId = userId;
		this.customerID = customerID;
		this.star = star;
	}
}
