/*
 * Replies to a staff combination. One constructor carries only a code; the other also carries a
 * UserStaff and a combinePrice.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CombineStaffResponse extends Response {

	public UserStaff staff = new UserStaff();
	public int combinePrice;

	public CombineStaffResponse() {
		super();
	}

	/**
	 * In this code-only reply, staff stays a fresh UserStaff and combinePrice stays 0.
	 */
	public CombineStaffResponse(int msgId, int code) {
		super();
		this.msgType = ProtocalNo.STAFF_COMBINE_STAFF;
		this.msgId = msgId;
		this.code = code;
	}

	public CombineStaffResponse(int msgId, int code, UserStaff staff, int combinePrice) {
		super();
		this.msgType = ProtocalNo.STAFF_COMBINE_STAFF;
		this.msgId = msgId;
		this.code = code;
		if (staff != null)
			this.staff = staff;
		this.combinePrice = combinePrice;
	}

}
