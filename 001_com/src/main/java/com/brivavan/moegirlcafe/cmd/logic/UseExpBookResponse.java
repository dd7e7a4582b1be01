package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class UseExpBookResponse extends Response {
	public int speed;
	public int cook;
	public int charm;

	public UseExpBookResponse() {
		super();
		this.msgType = 1010;
	}
}
