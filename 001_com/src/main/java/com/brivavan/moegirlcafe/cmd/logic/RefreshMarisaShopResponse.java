package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

import java.util.ArrayList;

public class RefreshMarisaShopResponse extends Response {
	public ArrayList<Integer> items;

	public RefreshMarisaShopResponse() {
		super();
		this.msgType = 915;
		items = new ArrayList<Integer>();
	}
}
