package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class AutoWaterResponse extends Response {
	public AutoWaterResponse() {
		super();
		this.msgType = 388;
	}
}
