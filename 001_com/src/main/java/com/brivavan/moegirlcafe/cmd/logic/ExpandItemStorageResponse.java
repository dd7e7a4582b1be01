package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class ExpandItemStorageResponse extends Response {

	public ExpandItemStorageResponse() {
		super();
		this.msgType = 1005;
	}
}
