package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class BuyCurrencyResponse extends Response {
	public int sum;

	public BuyCurrencyResponse() {
		super();
		this.msgType = 902;
	}
}
