package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class ImmediatelyCompleteExploreResponse extends Response {
	public int price;

	public ImmediatelyCompleteExploreResponse() {
		super();
		this.msgType = 504;
	}
}
