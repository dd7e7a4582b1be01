package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;

public class FamilyKickResponse extends Response {
	public FamilyKickResponse() {
		super();
		this.msgType = 424;
	}
}
