package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;

public class FamilyCreateImpeachmentResponse extends Response {
	public FamilyCreateImpeachmentResponse() {
		super();
		this.msgType = 433;
	}
}
