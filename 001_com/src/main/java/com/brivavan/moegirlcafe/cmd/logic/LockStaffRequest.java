/*
 * Message that sets the lock state of one staff member, chosen by staffUid, with isLocked giving
 * the new state; the full constructor stamps STAFF_LOCK.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class LockStaffRequest extends Request {
	public long staffUid;
	public boolean isLocked;

	public LockStaffRequest() {
		super();
	}

	/**
	 * Pairs with LockStaffResponse, which uses the same msgType 820.
	 */
	public LockStaffRequest(int msgId, int userId, long staffUid, boolean isLocked) {
		super();
		this.msgType = ProtocalNo.STAFF_LOCK;
		this.msgId = msgId;
		this.userId = userId;
		this.staffUid = staffUid;
		this.isLocked = isLocked;
	}
}
