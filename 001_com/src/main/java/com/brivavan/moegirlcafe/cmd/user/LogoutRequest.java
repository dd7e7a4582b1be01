/*
 * Tells the server the user is logging out; it carries only the message header and no extra
 * fields.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class LogoutRequest extends Request {
	public LogoutRequest() {
		super();
	}

	/**
	 * Pairs with LogoutResponse, which uses the same msgType 626.
	 */
	public LogoutRequest(int msgId, int userId) {
		super();
		this.msgType = ProtocalNo.USER_LOGOUT;
		this.msgId = msgId;
		this.userId = userId;
	}
}
