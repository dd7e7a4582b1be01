/*
 * Request message for STORAGE_EXPAND_ITEM_STORAGE carrying one int, fromExpandId, with the same
 * shape as the staff storage request.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ExpandItemStorageRequest extends Request {
	public int fromExpandId;

	public ExpandItemStorageRequest() {
		// Only calls super(); fromExpandId stays 0 and msgType is not assigned here.
		super();
	}

	/**
	 * Pairs with ExpandItemStorageResponse, which uses the same msgType 1005.
	 */
	public ExpandItemStorageRequest(int msgId, int userId, int fromExpandId) {
		super();
		this.msgType = ProtocalNo.STORAGE_EXPAND_ITEM_STORAGE;
		this.msgId = msgId;
		this.userId = userId;
		this.fromExpandId = fromExpandId;
	}
}
