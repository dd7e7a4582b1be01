/*
 * Request carrying one familyId next to the inherited routing fields. Its answer,
 * FamilyCancelRequestResponse, has no fields of its own.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyCancelRequestResquest extends Request {
	public int familyId;

	/**
	 * Unlike the response classes, whose no-arg constructors set msgType, this form leaves msgType
	 * at 0.
	 */
	public FamilyCancelRequestResquest() {
		super();
	}

	/**
	 * Pairs with FamilyCancelRequestResponse, which uses the same msgType 425.
	 */
	public FamilyCancelRequestResquest(int msgId, int userId, int familyId) {
		super();
		this.msgType = ProtocalNo.FAMILY_CANCEL_REQUEST;
		this.msgId = msgId;
		this.userId = userId;
		this.familyId = familyId;
	}
}
