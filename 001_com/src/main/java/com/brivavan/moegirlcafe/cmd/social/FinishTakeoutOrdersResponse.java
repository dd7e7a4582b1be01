package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class FinishTakeoutOrdersResponse extends Response {
	public int costCrystals;

	public FinishTakeoutOrdersResponse() {
		super();
		this.msgType = 361;
	}
}
