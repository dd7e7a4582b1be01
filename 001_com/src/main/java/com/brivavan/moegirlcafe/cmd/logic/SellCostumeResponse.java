package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class SellCostumeResponse extends Response {
	public int sellPrice;

	public SellCostumeResponse() {
		super();
		this.msgType = 1002;
	}
}
