/*
 * Request in which the message type alone states what is asked. It adds no fields, and its full
 * constructor fills msgType, msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyGetOwnFamilyDataRequest extends Request {
	public FamilyGetOwnFamilyDataRequest() {
		super();
	}

	/**
	 * Pairs with FamilyGetOwnFamilyDataResponse, which uses the same msgType 422.
	 */
	public FamilyGetOwnFamilyDataRequest(int msgId, int userId) {
		super();
		this.msgType = ProtocalNo.FAMILY_GET_OWN_FAMILY_DATA;
		this.msgId = msgId;
		this.userId = userId;
	}
}
