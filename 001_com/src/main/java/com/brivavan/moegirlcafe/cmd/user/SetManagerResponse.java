package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class SetManagerResponse extends Response {
	/**
	 * Message type 642, the reply to SetManagerRequest.
	 */
	public SetManagerResponse() {
		super();
		this.msgType = 642;
	}
}
