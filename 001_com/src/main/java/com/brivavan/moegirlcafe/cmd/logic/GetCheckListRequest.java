/*
 * Payload-free request typed COMMON_GET_CHECKLIST, carrying only the inherited message id and user
 * id.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetCheckListRequest extends Request {

	public GetCheckListRequest() {
		// Assigns nothing; the caller sets every field.
		super();
	}

	/**
	 * Pairs with GetCheckListResponse, which uses the same msgType 202.
	 */
	public GetCheckListRequest(int msgId, int userId) {
		super();
		this.msgType = ProtocalNo.COMMON_GET_CHECKLIST;
		this.msgId = msgId;
		this.userId = userId;
	}
}
