/*
 * Sends an auth code to get a 360 account; unlike most requests here, the constructor takes no
 * user id and leaves userId unset.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class Get360AccountRequest extends Request {
	public String authCode;

	public Get360AccountRequest() {
		super();
	}

	/**
	 * Pairs with Get360AccountResponse, which uses the same msgType 662.
	 */
	public Get360AccountRequest(int msgId, String authCode) {
		super();
		this.msgType = ProtocalNo.USER_GET_360_ACCOUNT;
		this.msgId = msgId;
		this.authCode = authCode;
	}
}
