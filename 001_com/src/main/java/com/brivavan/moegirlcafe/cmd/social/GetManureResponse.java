package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class GetManureResponse extends Response {
	public int sum;

	public GetManureResponse() {
		super();
		this.msgType = 389;
	}
}
