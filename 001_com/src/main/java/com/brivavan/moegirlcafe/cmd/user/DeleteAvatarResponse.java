package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class DeleteAvatarResponse extends Response {
	/**
	 * Message type 612, the reply to DeleteAvatarRequest.
	 */
	public DeleteAvatarResponse() {
		super();
		this.msgType = 612;
	}
}
