package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class RefreshMysticShopResponse extends Response {

	public RefreshMysticShopResponse() {
		super();
		this.msgType = 909;
	}
}
