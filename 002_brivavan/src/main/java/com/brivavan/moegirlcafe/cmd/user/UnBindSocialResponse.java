package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class UnBindSocialResponse extends Response {
	/**
	 * Reply type 698. Code 1 goes in the inherited code field.
	 */
	public static final int ERROR_ACCOUNT_NOT_BIND = 1;
	public UnBindSocialResponse() {
		super();
	}
	
	public UnBindSocialResponse(int id, int code) {
		super();
		msgType = 698;
		msgId = id;
		this.code = code;
	}
}
