package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;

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
		this.msgType = 417;
		this.msgId = msgId;
		this.userId = userId;
		this.familyId = familyId;
	}
}
