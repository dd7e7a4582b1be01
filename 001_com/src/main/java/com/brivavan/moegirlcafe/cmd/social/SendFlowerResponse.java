package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class SendFlowerResponse extends Response {
	public int price;

	public SendFlowerResponse() {
		super();
		this.msgType = 300;
	}
}
