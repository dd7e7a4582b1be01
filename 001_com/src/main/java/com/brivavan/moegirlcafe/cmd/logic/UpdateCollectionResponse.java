package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class UpdateCollectionResponse extends Response {

	public UpdateCollectionResponse() {
		super();
		this.msgType = 806;
	}
}
