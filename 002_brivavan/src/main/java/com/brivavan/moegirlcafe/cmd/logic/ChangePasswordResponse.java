/*
 * Replies to a password change with a result code. Code 1 marks a session that did not log in with
 * an account and password.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangePasswordResponse extends Response {

	public static final int ERROR_NOT_LOGIN_WITH_ACCOUNT_N_PASSWORD = 1;

	public ChangePasswordResponse() {
		super();
	}

	public ChangePasswordResponse(int msgId, int code) {
		super();
		this.msgType = ProtocalNo.USER_CHANGE_PASSWORD;
		this.msgId = msgId;
		this.code = code;
	}

}
