/*
 * Request message for STAFF_HANDLE carrying a long uid and an int handleType.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class HandleStaffRequest extends Request {
	public long uid;
	public int handleType;

	public HandleStaffRequest() {
		// Assigns nothing; uid and handleType stay 0 and msgType is left to the base constructor.
		super();
	}

	/**
	 * Pairs with HandleStaffResponse, which uses the same msgType 818.
	 */
	public HandleStaffRequest(int msgId, int userId, long uid, int handleType) {
		super();
		this.msgType = ProtocalNo.STAFF_HANDLE;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
		this.handleType = handleType;
	}
}
