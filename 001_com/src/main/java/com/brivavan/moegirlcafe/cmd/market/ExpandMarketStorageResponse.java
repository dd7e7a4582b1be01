package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.cmd.Response;

public class ExpandMarketStorageResponse extends Response {
	public int currentExpandId;

	public ExpandMarketStorageResponse() {
		super();
		this.msgType = 1013;
	}
}
