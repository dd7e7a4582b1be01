/*
 * Message with no payload beyond msgId and userId, asking to sync staff work; the two-argument
 * constructor sets msgType STAFF_SYNC_WORK, and the empty one sets nothing.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SyncStaffWorkRequest extends Request {

	public SyncStaffWorkRequest() {
		super();
	}

	/**
	 * Pairs with SyncStaffWorkResponse, which uses the same msgType 819.
	 */
	public SyncStaffWorkRequest(int msgId, int userId) {
		super();
		this.msgType = ProtocalNo.STAFF_SYNC_WORK;
		this.msgId = msgId;
		this.userId = userId;
	}
}
