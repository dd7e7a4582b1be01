package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class MonitorResponse extends Response {
	public MonitorResponse() {
		super();
		this.msgType = 623;
	}
}
