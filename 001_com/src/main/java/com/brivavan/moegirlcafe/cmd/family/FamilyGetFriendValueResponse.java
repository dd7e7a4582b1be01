package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;

public class FamilyGetFriendValueResponse extends Response {
	public FamilyGetFriendValueResponse() {
		super();
		this.msgType = 427;
	}
}
