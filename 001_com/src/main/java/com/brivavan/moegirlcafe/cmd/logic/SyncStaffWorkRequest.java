package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class SyncStaffWorkRequest extends Request {

	public SyncStaffWorkRequest() {
		super();
	}

	/**
	 * Pairs with SyncStaffWorkResponse, which uses the same msgType 819.
	 */
	public SyncStaffWorkRequest(int msgId, int userId) {
		super();
		this.msgType = 819;
		this.msgId = msgId;
		this.userId = userId;
	}
}
