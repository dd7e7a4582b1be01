/*
 * Reply to a logout, with no fields beyond those of Response.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class LogoutResponse extends Response {
	/**
	 * Message type 626, the reply to LogoutRequest.
	 */
	public LogoutResponse() {
		super();
		this.msgType = ProtocalNo.USER_LOGOUT;
	}
}
