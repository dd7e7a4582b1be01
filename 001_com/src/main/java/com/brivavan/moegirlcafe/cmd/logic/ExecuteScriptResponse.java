package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class ExecuteScriptResponse extends Response {

	public ExecuteScriptResponse() {
		super();
		this.msgType = 628;
	}
}
