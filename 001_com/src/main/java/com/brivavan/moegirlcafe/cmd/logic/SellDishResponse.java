package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class SellDishResponse extends Response {
	public int sellPrice;

	public SellDishResponse() {
		super();
		this.msgType = 714;
	}
}
