/*
 * Request carrying one id. It has the same shape as FamilyBuyItemRequest and
 * FamilyGetMissionRewardRequest, so only msgType tells them apart.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyGetFacilityRewardRequest extends Request {
	public int id;

	public FamilyGetFacilityRewardRequest() {
		super();
	}

	/**
	 * Pairs with FamilyGetFacilityRewardResponse, which uses the same msgType 420.
	 */
	public FamilyGetFacilityRewardRequest(int msgId, int userId, int id) {
		super();
		this.msgType = ProtocalNo.FAMILY_GET_FACILITY_REWARD;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
	}
}
