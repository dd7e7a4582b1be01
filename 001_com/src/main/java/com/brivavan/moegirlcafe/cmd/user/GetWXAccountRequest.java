package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;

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
		this.msgType = 661;
		this.msgId = msgId;
		this.authCode = authCode;
	}
}
