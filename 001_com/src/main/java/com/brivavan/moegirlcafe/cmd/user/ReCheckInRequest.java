/*
 * Asks for a repeat check-in of one int type for the user, under the USER_RE_CHECKIN message type.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ReCheckInRequest extends Request {
	public int type;

	public ReCheckInRequest() {
		super();
	}

	/**
	 * Pairs with ReCheckInResponse, which uses the same msgType 618.
	 */
	public ReCheckInRequest(int msgId, int userId, int type) {
		super();
		this.msgType = ProtocalNo.USER_RE_CHECKIN;
		this.msgId = msgId;
		this.userId = userId;
		this.type = type;
	}
}
