package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class RemoveWishResponse extends Response {
	public String wish = "";

	public RemoveWishResponse() {
		super();
		this.msgType = 345;
	}
}
