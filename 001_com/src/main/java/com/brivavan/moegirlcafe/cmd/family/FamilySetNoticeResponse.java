package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;

public class FamilySetNoticeResponse extends Response {
	public FamilySetNoticeResponse() {
		super();
		this.msgType = 415;
	}
}
