package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class FillUserInfoResponse extends Response {
	/**
	 * Message type 602.
	 */
	public FillUserInfoResponse() {
		super();
		this.msgType = 602;
	}
}
