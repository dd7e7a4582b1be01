/*
 * Message sending one staff member, chosen by staffUid, to work of an int type; the four-argument
 * constructor tags it STAFF_SEND_TO_WORK.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendStaffToWorkRequest extends Request {
	public long staffUid;
	public int type;

	/**
	 * Assigns nothing, so staffUid and type are 0 until set.
	 */
	public SendStaffToWorkRequest() {
		super();
	}

	/**
	 * Pairs with SendStaffToWorkResponse, which uses the same msgType 816.
	 */
	public SendStaffToWorkRequest(int msgId, int userId, long staffUid, int type) {
		super();
		this.msgType = ProtocalNo.STAFF_SEND_TO_WORK;
		this.msgId = msgId;
		this.userId = userId;
		this.staffUid = staffUid;
		this.type = type;
	}
}
