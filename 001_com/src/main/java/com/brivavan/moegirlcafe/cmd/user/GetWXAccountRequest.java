/*
 * Sends an auth code to get a WX account; the constructor takes no user id, so it never sets
 * userId.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetWXAccountRequest extends Request {
	public String authCode;

	public GetWXAccountRequest() {
		super();
	}

	/**
	 * Pairs with GetWXAccountResponse, which uses the same msgType 661.
	 */
	public GetWXAccountRequest(int msgId, String authCode) {
		super();
		this.msgType = ProtocalNo.USER_GET_WX_ACCOUNT;
		this.msgId = msgId;
		this.authCode = authCode;
	}
}
