package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class ClearUnlikeResponse extends Response {

	public ClearUnlikeResponse() {
		super();
		this.msgType = 383;
	}
}
