/*
 * Empty reply for STORAGE_GET_ITEMS, kept in the test package beside its request.
 */
package com.brivavan.moegirlcafe.cmd.test;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetItemResponse extends Response {
	/**
	 * Message type 1008, the reply to GetItemRequest.
	 */
	public GetItemResponse() {
		super();
		this.msgType = ProtocalNo.STORAGE_GET_ITEMS;
	}
}
