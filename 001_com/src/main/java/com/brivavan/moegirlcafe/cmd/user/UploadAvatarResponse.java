/*
 * Reply tagged USER_UPLOAD_AVATAR by its constructor, carrying an avatar byte array back.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UploadAvatarResponse extends Response {
	public byte[] avatar;

	/**
	 * Message type 610, the reply to UploadAvatarRequest.
	 */
	public UploadAvatarResponse() {
		super();
		this.msgType = ProtocalNo.USER_UPLOAD_AVATAR;
	}
}
