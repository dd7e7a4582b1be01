/*
 * Request that names the familyId to visit and is sent with the inherited msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyVisitRequest extends Request {
	public int familyId;

	/**
	 * Leaves msgType and familyId at their defaults; whoever uses this constructor must set them.
	 */
	public FamilyVisitRequest() {
		super();
	}

	/**
	 * Pairs with FamilyVisitResponse, which uses the same msgType 407.
	 */
	public FamilyVisitRequest(int msgId, int userId, int familyId) {
		super();
		this.msgType = ProtocalNo.FAMILY_VISIT_FAMILY;
		this.msgId = msgId;
		this.userId = userId;
		this.familyId = familyId;
	}
}
