package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class HandleStaffResponse extends Response {
	public boolean success;

	public HandleStaffResponse() {
		super();
		this.msgType = 818;
	}
}
