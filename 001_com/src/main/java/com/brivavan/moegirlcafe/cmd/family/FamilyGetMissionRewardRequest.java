/*
 * Request carrying one id, stored as given. Its answer holds the same five ints as
 * FamilyDonateResponse.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyGetMissionRewardRequest extends Request {
	public int id;

	public FamilyGetMissionRewardRequest() {
		super();
	}

	/**
	 * Pairs with FamilyGetMissionRewardResponse, which uses the same msgType 426.
	 */
	public FamilyGetMissionRewardRequest(int msgId, int userId, int id) {
		super();
		this.msgType = ProtocalNo.FAMILY_GET_MISSION_REWARD;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
	}
}
