package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;

public class FamilySetAvatarResponse extends Response {
	public FamilySetAvatarResponse() {
		super();
		this.msgType = 411;
	}
}
