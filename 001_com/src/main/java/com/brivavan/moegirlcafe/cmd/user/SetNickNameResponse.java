package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class SetNickNameResponse extends Response {
	/**
	 * Message type 604, the reply to SetNickNameRequest.
	 */
	public SetNickNameResponse() {
		super();
		this.msgType = 604;
	}
}
