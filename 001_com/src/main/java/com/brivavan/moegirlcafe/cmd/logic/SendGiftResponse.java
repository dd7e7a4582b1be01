package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class SendGiftResponse extends Response {
	public float favorability;

	public SendGiftResponse() {
		super();
		this.msgType = 814;
	}
}
