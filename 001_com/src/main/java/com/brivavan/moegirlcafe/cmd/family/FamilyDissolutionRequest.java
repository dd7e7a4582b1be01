/*
 * Request carrying one familyId. It has the same field shape as FamilyCancelRequestResquest and
 * FamilyGetRequestMailsRequest but uses its own msgType.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyDissolutionRequest extends Request {
	public int familyId;

	public FamilyDissolutionRequest() {
		super();
	}

	/**
	 * Pairs with FamilyDissolutionResponse, which uses the same msgType 417.
	 */
	public FamilyDissolutionRequest(int msgId, int userId, int familyId) {
		super();
		this.msgType = ProtocalNo.FAMILY_DISSOLUTION_FAMILY;
		this.msgId = msgId;
		this.userId = userId;
		this.familyId = familyId;
	}
}
