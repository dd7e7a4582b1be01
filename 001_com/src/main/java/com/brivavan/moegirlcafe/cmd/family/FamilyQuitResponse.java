package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;

public class FamilyQuitResponse extends Response {
	public FamilyQuitResponse() {
		super();
		this.msgType = 410;
	}
}
