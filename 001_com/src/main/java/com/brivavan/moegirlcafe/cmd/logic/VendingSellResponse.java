package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class VendingSellResponse extends Response {
	public int coins;

	public VendingSellResponse() {
		super();
		this.msgType = 912;
	}
}
