package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;

public class FamilyCancelRequestResponse extends Response {
	public FamilyCancelRequestResponse() {
		super();
		this.msgType = 425;
	}
}
