package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;

public class FamilySetJoinConditionResponse extends Response {
	public FamilySetJoinConditionResponse() {
		super();
		this.msgType = 412;
	}
}
