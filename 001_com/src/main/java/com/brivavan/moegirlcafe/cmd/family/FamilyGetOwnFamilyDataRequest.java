package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;

public class FamilyGetOwnFamilyDataRequest extends Request {
	public FamilyGetOwnFamilyDataRequest() {
		super();
	}

	/**
	 * Pairs with FamilyGetOwnFamilyDataResponse, which uses the same msgType 422.
	 */
	public FamilyGetOwnFamilyDataRequest(int msgId, int userId) {
		super();
		this.msgType = 422;
		this.msgId = msgId;
		this.userId = userId;
	}
}
