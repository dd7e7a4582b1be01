package com.brivavan.moegirlcafe.cmd.test;

import com.brivavan.moegirlcafe.cmd.Response;

public class GetItemResponse extends Response {
	/**
	 * Message type 1008, the reply to GetItemRequest.
	 */
	public GetItemResponse() {
		super();
		this.msgType = 1008;
	}
}
