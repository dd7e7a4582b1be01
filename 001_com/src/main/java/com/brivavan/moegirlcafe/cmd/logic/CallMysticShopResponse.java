package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class CallMysticShopResponse extends Response {
	public long mysticShopRefreshTime;

	public CallMysticShopResponse() {
		super();
		this.msgType = 911;
	}
}
