package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class ChangeStaffNameResponse extends Response {

	public ChangeStaffNameResponse() {
		super();
		this.msgType = 811;
	}
}
