/*
 * Request carrying a password string with msgId and userId; the full constructor stores it as
 * given, null included, with no checks or changes here.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangePasswordRequest extends Request {
	public String password;

	/**
	 * Leaves msgType and password unset, so whoever uses this constructor must fill them in.
	 */
	public ChangePasswordRequest() {
		super();
	}

	/**
	 * Pairs with ChangePasswordResponse, which uses the same msgType 673.
	 */
	public ChangePasswordRequest(int msgId, int userId, String password) {
		super();
		this.msgType = ProtocalNo.USER_CHANGE_PASSWORD;
		this.msgId = msgId;
		this.userId = userId;
		this.password = password;
	}
}
