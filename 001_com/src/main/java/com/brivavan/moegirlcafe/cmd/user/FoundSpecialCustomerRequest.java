/*
 * Request reporting that the user found a special customer, identified by custumerId and tagged
 * with the found-special-customer protocol number.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FoundSpecialCustomerRequest extends Request {
	public int custumerId;

	public FoundSpecialCustomerRequest() {
		super();
	}

	public FoundSpecialCustomerRequest(int msgId, int userId, int custumerId) {
		super();
		this.msgType = ProtocalNo.USER_FOUND_SPECIAL_CUSTOMER;
		this.msgId = msgId;
		this.userId = userId;

		this.custumerId = custumerId;
	}
}
