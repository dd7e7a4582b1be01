/*
 * Request carrying two ints, con_level and con_vip, stored as given by the full constructor.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilySetJoinConditionRequest extends Request {
	public int con_level;
	public int con_vip;

	public FamilySetJoinConditionRequest() {
		super();
	}

	/**
	 * Pairs with FamilySetJoinConditionResponse, which uses the same msgType 412.
	 */
	public FamilySetJoinConditionRequest(int msgId, int userId, int con_level, int con_vip) {
		super();
		this.msgType = ProtocalNo.FAMILY_SET_JOIN_FAMILY_CONDITION;
		this.msgId = msgId;
		this.userId = userId;
		this.con_level = con_level;
		// The arguments arrive level first, then vip. Both are int, so swapping them compiles
		// without error.
		this.con_vip = con_vip;
	}
}
