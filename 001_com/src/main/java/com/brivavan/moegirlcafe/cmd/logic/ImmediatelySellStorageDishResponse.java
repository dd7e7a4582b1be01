package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class ImmediatelySellStorageDishResponse extends Response {
	public int sellPrice;
	public int sellCost;

	public ImmediatelySellStorageDishResponse() {
		super();
		this.msgType = 713;
	}
}
