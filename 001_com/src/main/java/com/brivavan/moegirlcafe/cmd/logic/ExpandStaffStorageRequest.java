/*
 * Request message for STORAGE_EXPAND_STAFF_STORAGE carrying one int, fromExpandId, laid out like
 * the item storage request.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ExpandStaffStorageRequest extends Request {
	public int fromExpandId;

	public ExpandStaffStorageRequest() {
		// Only calls super(); fromExpandId stays 0 and no message type is assigned here.
		super();
	}

	/**
	 * Pairs with ExpandStaffStorageResponse, which uses the same msgType 1006.
	 */
	public ExpandStaffStorageRequest(int msgId, int userId, int fromExpandId) {
		super();
		this.msgType = ProtocalNo.STORAGE_EXPAND_STAFF_STORAGE;
		this.msgId = msgId;
		this.userId = userId;
		this.fromExpandId = fromExpandId;
	}
}
