package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;

public class FamilyDissolutionResponse extends Response {
	public FamilyDissolutionResponse() {
		super();
		this.msgType = 417;
	}
}
