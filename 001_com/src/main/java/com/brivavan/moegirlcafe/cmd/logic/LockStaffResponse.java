package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class LockStaffResponse extends Response {

	public LockStaffResponse() {
		super();
		this.msgType = 820;
	}
}
