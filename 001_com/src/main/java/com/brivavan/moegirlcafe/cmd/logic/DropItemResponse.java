package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class DropItemResponse extends Response {

	public DropItemResponse() {
		super();
		this.msgType = 1001;
	}
}
