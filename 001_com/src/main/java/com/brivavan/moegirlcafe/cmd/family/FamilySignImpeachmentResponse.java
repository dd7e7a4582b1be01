package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;

public class FamilySignImpeachmentResponse extends Response {
	public FamilySignImpeachmentResponse() {
		super();
		this.msgType = 434;
	}
}
