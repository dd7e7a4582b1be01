/*
 * Request to rename the staff member staffUid to name; the full constructor stores the name as
 * given, null included.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeStaffNameRequest extends Request {
	public long staffUid;
	public String name;

	/**
	 * Sets none of the fields declared here, msgType included, so the caller must fill them in.
	 */
	public ChangeStaffNameRequest() {
		super();
	}

	/**
	 * Pairs with ChangeStaffNameResponse, which uses the same msgType 811.
	 */
	public ChangeStaffNameRequest(int msgId, int userId, long staffUid, String name) {
		super();
		this.msgType = ProtocalNo.STAFF_CHANGE_STAFF_NAME;
		this.msgId = msgId;
		this.userId = userId;
		this.staffUid = staffUid;
		this.name = name;
	}
}
