package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class StaffServiceResponse extends Response {
	public int speed;
	public int cook;
	public int charm;

	public StaffServiceResponse() {
		super();
		this.msgType = 807;
	}
}
