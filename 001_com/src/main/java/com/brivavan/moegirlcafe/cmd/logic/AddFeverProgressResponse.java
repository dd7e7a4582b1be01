package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class AddFeverProgressResponse extends Response {

	public AddFeverProgressResponse() {
		super();
		this.msgType = 613;
	}
}
