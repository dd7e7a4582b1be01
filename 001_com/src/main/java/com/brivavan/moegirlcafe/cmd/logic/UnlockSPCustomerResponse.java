/*
 * Reply to unlocking a special customer carrying one UserStaff, null until filled; msgType is
 * STAFF_UNLOCK_SP_CUSTOMER.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UnlockSPCustomerResponse extends Response {
	public UserStaff staff;

	public UnlockSPCustomerResponse() {
		super();
		this.msgType = ProtocalNo.STAFF_UNLOCK_SP_CUSTOMER;
	}
}
