package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class FindUserByNickResponse extends Response {
	/**
	 * Message type 309, the reply to FindUserByNickRequest.
	 */
	public FindUserByNickResponse() {
		super();
		this.msgType = 309;
	}
}
