package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.cmd.Response;

public class DropMarketStorageGoodsResponse extends Response {
	public DropMarketStorageGoodsResponse() {
		super();
		this.msgType = 372;
	}
}
