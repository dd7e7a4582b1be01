package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class ChangeGroupResponse extends Response {
	public ChangeGroupResponse() {
		super();
		this.msgType = 390;
	}
}
