package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class ExpandStaffStorageRequest extends Request {
	public int fromExpandId;

	public ExpandStaffStorageRequest() {
		super();
	}

	/**
	 * Pairs with ExpandStaffStorageResponse, which uses the same msgType 1006.
	 */
	public ExpandStaffStorageRequest(int msgId, int userId, int fromExpandId) {
		super();
		this.msgType = 1006;
		this.msgId = msgId;
		this.userId = userId;
		this.fromExpandId = fromExpandId;
	}
}
