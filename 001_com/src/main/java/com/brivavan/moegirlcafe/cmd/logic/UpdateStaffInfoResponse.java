package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class UpdateStaffInfoResponse extends Response {

	public UpdateStaffInfoResponse() {
		super();
		this.msgType = 809;
	}
}
