package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class ClearHandleResponse extends Response {
	public ClearHandleResponse() {
		super();
		this.msgType = 333;
	}
}
