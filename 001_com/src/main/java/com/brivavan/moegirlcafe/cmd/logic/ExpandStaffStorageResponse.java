package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class ExpandStaffStorageResponse extends Response {

	public ExpandStaffStorageResponse() {
		super();
		this.msgType = 1006;
	}
}
