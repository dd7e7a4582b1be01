package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class WishHelpResponse extends Response {
	public WishHelpResponse() {
		super();
		this.msgType = 346;
	}
}
