package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;

public class FamilySetDonateNoticeResponse extends Response {
	public FamilySetDonateNoticeResponse() {
		super();
		this.msgType = 430;
	}
}
