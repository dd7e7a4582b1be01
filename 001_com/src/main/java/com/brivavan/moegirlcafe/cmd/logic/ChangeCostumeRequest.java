/*
 * Request to put the costume costumeUid on the staff member staffUid, with both ids held as longs
 * and sent with msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeCostumeRequest extends Request {
	public long staffUid;
	public long costumeUid;

	/**
	 * Sets none of the fields declared here, msgType included, so both uids stay 0 until the
	 * caller sets them.
	 */
	public ChangeCostumeRequest() {
		super();
	}

	/**
	 * Pairs with ChangeCostumeResponse, which uses the same msgType 802.
	 */
	public ChangeCostumeRequest(int msgId, int userId, long staffUid, long costumeUid) {
		super();
		this.msgType = ProtocalNo.STAFF_CHANGE_COSTUME;
		this.msgId = msgId;
		this.userId = userId;
		this.staffUid = staffUid;
		this.costumeUid = costumeUid;
	}
}
