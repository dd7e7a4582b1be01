package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class RateUserResponse extends Response {
	public RateUserResponse() {
		super();
		this.msgType = 326;
	}
}
