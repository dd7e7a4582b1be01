/*
 * Request carrying one familyId. Its answer, FamilyGetRequestMailsResponse, returns a list of
 * Mail.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyGetRequestMailsRequest extends Request {
	public int familyId;

	/**
	 * Leaves familyId and msgType at 0.
	 */
	public FamilyGetRequestMailsRequest() {
		super();
	}

	/**
	 * Pairs with FamilyGetRequestMailsResponse, which uses the same msgType 421.
	 */
	public FamilyGetRequestMailsRequest(int msgId, int userId, int familyId) {
		super();
		this.msgType = ProtocalNo.FAMILY_GET_REQUEST_MAIL;
		this.msgId = msgId;
		this.userId = userId;
		this.familyId = familyId;
	}
}
