/*
 * Message naming one staff member by uid to set as favorite, stamped STAFF_SET_FAV_STAFF by the
 * three-argument constructor; the empty one leaves uid 0.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SetFavStaffRequest extends Request {
	public long uid;

	public SetFavStaffRequest() {
		super();
	}

	/**
	 * Pairs with SetFavStaffResponse, which uses the same msgType 821.
	 */
	public SetFavStaffRequest(int msgId, int userId, long uid) {
		super();
		this.msgType = ProtocalNo.STAFF_SET_FAV_STAFF;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
	}
}
