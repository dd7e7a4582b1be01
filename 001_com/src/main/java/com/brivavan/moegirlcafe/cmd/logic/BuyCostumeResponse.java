package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class BuyCostumeResponse extends Response {
	public long uid;

	public BuyCostumeResponse() {
		super();
		this.msgType = 904;
	}
}
