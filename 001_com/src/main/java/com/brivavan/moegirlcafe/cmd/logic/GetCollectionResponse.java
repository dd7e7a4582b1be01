package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class GetCollectionResponse extends Response {

	public GetCollectionResponse() {
		super();
		this.msgType = 804;
	}
}
