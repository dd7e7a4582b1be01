package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;

public class UnlockSPCustomerResponse extends Response {
	public UserStaff staff;

	public UnlockSPCustomerResponse() {
		super();
		this.msgType = 813;
	}
}
