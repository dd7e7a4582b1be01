package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class ChangeAvatarResponse extends Response {
	/**
	 * Message type 605, the reply to ChangeAvatarRequest.
	 */
	public ChangeAvatarResponse() {
		super();
		this.msgType = 605;
	}
}
