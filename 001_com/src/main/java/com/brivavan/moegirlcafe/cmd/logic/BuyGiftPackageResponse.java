package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class BuyGiftPackageResponse extends Response {

	public BuyGiftPackageResponse() {
		super();
		this.msgType = 906;
	}
}
