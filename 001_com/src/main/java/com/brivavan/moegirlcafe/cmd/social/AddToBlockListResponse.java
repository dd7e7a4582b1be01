package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class AddToBlockListResponse extends Response {
	public AddToBlockListResponse() {
		super();
		this.msgType = 377;
	}
}
