package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class DishUpgradeResponse extends Response {
	public long uid;

	public DishUpgradeResponse() {
		super();
		this.msgType = 703;
	}
}
