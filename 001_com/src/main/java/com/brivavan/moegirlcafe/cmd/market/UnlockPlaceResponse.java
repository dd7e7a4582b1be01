package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.cmd.Response;

public class UnlockPlaceResponse extends Response {
	public UnlockPlaceResponse() {
		super();
		this.msgType = 370;
	}
}
