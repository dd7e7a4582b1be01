package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class UploadAvatarResponse extends Response {
	public byte[] avatar;

	/**
	 * Message type 610, the reply to UploadAvatarRequest.
	 */
	public UploadAvatarResponse() {
		super();
		this.msgType = 610;
	}
}
