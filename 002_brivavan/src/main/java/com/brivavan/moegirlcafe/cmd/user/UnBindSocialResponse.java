/*
 * Answers an unbind request with ProtocalNo.USER_UNBIND_SOCIAL and a code, where 1 means the
 * account was not bound.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UnBindSocialResponse extends Response {
	public static final int ERROR_ACCOUNT_NOT_BIND = 1;
	public UnBindSocialResponse() {
		super();
	}
	
	public UnBindSocialResponse(int id, int code) {
		super();
		msgType = ProtocalNo.USER_UNBIND_SOCIAL;
		msgId = id;
		this.code = code;
	}
}
