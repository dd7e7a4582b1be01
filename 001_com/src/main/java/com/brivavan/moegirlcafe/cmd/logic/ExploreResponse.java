package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class ExploreResponse extends Response {
	public long uid;

	public ExploreResponse() {
		super();
		this.msgType = 500;
	}
}
