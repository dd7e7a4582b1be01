package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;

public class FamilyRequestJoinResponse extends Response {
	public FamilyRequestJoinResponse() {
		super();
		this.msgType = 406;
	}
}
