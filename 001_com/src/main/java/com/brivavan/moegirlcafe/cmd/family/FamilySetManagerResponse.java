package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;

public class FamilySetManagerResponse extends Response {
	public FamilySetManagerResponse() {
		super();
		this.msgType = 414;
	}
}
