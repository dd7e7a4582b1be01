package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class SellFurnitureResponse extends Response {
	public int sellPrice;

	public SellFurnitureResponse() {
		super();
		this.msgType = 1003;
	}
}
