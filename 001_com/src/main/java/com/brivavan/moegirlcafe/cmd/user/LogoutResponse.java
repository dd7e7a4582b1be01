package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class LogoutResponse extends Response {
	/**
	 * Message type 626, the reply to LogoutRequest.
	 */
	public LogoutResponse() {
		super();
		this.msgType = 626;
	}
}
