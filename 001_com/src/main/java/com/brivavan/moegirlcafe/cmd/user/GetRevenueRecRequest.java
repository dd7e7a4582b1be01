/*
 * Asks for the user's revenue record; it carries only the message header, with no extra fields.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetRevenueRecRequest extends Request {
	public GetRevenueRecRequest() {
		super();
	}

	/**
	 * Pairs with GetRevenueRecResponse, which uses the same msgType 643.
	 */
	public GetRevenueRecRequest(int msgId, int userId) {
		super();
		this.msgType = ProtocalNo.USER_GET_REVENUE_REC;
		this.msgId = msgId;
		this.userId = userId;
	}
}
