package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class CancelRequestWorkResponse extends Response {
	public long startWorkTime;

	public CancelRequestWorkResponse() {
		super();
		this.msgType = 329;
	}
}
