package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;

public class FamilySetTitleResponse extends Response {
	public FamilySetTitleResponse() {
		super();
		this.msgType = 416;
	}
}
