/*
 * Request in the test package that asks for items of a given type and id, in a count given by sum,
 * under STORAGE_GET_ITEMS.
 */
package com.brivavan.moegirlcafe.cmd.test;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetItemRequest extends Request {
	public int itemType;
	public int itemId;
	public int sum;

	/**
	 * All three fields stay 0 when the request is built without arguments.
	 */
	public GetItemRequest() {
		super();
	}

	/**
	 * Pairs with GetItemResponse, which uses the same msgType 1008.
	 */
	public GetItemRequest(int msgId, int userId, int itemType, int itemId, int sum) {
		super();
		this.msgType = ProtocalNo.STORAGE_GET_ITEMS;
		this.msgId = msgId;
		this.userId = userId;
		this.itemType = itemType;
		this.itemId = itemId;
		this.sum = sum;
	}
}
