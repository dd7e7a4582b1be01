package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class DishUpgradeIsCompleteResponse extends Response {
	public int status;
	public long timeDifference;

	public DishUpgradeIsCompleteResponse() {
		super();
		this.msgType = 705;
	}
}
