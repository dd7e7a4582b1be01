package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class PKResponse extends Response {

	public PKResponse() {
		super();
		this.msgType = 375;
	}
}
