/*
 * Request carrying one familyId. Its answer, FamilyRequestJoinResponse, carries no fields of its
 * own.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyRequestJoinRequest extends Request {
	public int familyId;

	public FamilyRequestJoinRequest() {
		super();
	}

	/**
	 * Pairs with FamilyRequestJoinResponse, which uses the same msgType 406.
	 */
	public FamilyRequestJoinRequest(int msgId, int userId, int familyId) {
		super();
		this.msgType = ProtocalNo.FAMILY_REQUEST_JOIN_FAMILY;
		this.msgId = msgId;
		this.userId = userId;
		this.familyId = familyId;
	}
}
