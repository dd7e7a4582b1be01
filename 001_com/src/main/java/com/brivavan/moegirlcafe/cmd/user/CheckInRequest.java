/*
 * Builds the check-in request, which carries only the message header: the type from
 * ProtocalNo.USER_CHECKIN, a message id and the user id.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CheckInRequest extends Request {
	public CheckInRequest() {
		super();
	}

	/**
	 * Pairs with CheckInResponse, which uses the same msgType 617.
	 */
	public CheckInRequest(int msgId, int userId) {
		super();
		this.msgType = ProtocalNo.USER_CHECKIN;
		this.msgId = msgId;
		this.userId = userId;
	}
}
