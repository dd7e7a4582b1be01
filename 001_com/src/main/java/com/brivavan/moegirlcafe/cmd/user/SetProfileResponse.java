package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class SetProfileResponse extends Response {
	/**
	 * Message type 639, the reply to SetProfileRequest.
	 */
	public SetProfileResponse() {
		super();
		this.msgType = 639;
	}
}
