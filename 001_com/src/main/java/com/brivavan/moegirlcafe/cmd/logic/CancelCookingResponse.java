package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class CancelCookingResponse extends Response {

	public CancelCookingResponse() {
		super();
		this.msgType = 708;
	}
}
