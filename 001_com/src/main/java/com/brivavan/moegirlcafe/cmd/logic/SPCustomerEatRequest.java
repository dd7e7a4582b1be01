/*
 * Message for a special customer eating, naming taskID and customerID; the four-argument
 * constructor stamps STAFF_SP_CUSTOEMR_EAT.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SPCustomerEatRequest extends Request {
	public int taskID;
	public int customerID;

	/**
	 * Leaves both ids at 0 and msgType unassigned here.
	 */
	public SPCustomerEatRequest() {
		super();
	}

	/**
	 * Pairs with SPCustomerEatResponse, which uses the same msgType 815.
	 */
	public SPCustomerEatRequest(int msgId, int userId, int taskID, int customerID) {
		super();
		this.msgType = ProtocalNo.STAFF_SP_CUSTOEMR_EAT;
		this.msgId = msgId;
		this.userId = userId;
		this.taskID = taskID;
		this.customerID = customerID;
	}
}
