package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class BuyItemsResponse extends Response {
	public long uid;

	public BuyItemsResponse() {
		super();
		this.msgType = 905;
	}
}
