package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class UpdateDishResponse extends Response {
	public int sum;

	public UpdateDishResponse() {
		super();
		this.msgType = 707;
	}
}
