package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class CancelDishUpgradeResponse extends Response {

	public CancelDishUpgradeResponse() {
		super();
		this.msgType = 709;
	}
}
