package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class BindPhoneNumberResponse extends Response {
	/**
	 * Message type 646, the reply to BindPhoneNumberRequest.
	 */
	public BindPhoneNumberResponse() {
		super();
		this.msgType = 646;
	}
}
