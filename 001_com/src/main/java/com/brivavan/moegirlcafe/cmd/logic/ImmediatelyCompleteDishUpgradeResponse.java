package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class ImmediatelyCompleteDishUpgradeResponse extends Response {
	public int price;

	public ImmediatelyCompleteDishUpgradeResponse() {
		super();
		this.msgType = 711;
	}
}
