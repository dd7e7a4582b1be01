/*
 * Asks the server to unbind a social account from the user, with account, password and code.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UnBindSocialRequest extends Request {
	public String account;
	public String password;
	public String code;
	
	public UnBindSocialRequest() {
		super();
		account = "";
		password = "";
		code = "";
	}
	
	public UnBindSocialRequest(int id, int userId, String account, String password, String code) {
		// Runs the no-arg constructor first so each string starts empty; a null argument then
		// keeps that empty string.
		this();
		msgType = ProtocalNo.USER_UNBIND_SOCIAL;
		msgId = id;
		this.userId = userId;
		if (account != null)
			this.account = account;
		if (password != null)
			this.password = password;
		if (code != null) 
			this.code = code;
	}
}
