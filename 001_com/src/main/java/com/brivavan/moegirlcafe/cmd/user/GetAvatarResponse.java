/*
 * Returns the avatar as raw bytes, which stay null until set, and a flag isJpgButHaveGif.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetAvatarResponse extends Response {
	public byte[] avatar;
	public boolean isJpgButHaveGif;

	/**
	 * Message type 607, the reply to GetAvatarRequest.
	 */
	public GetAvatarResponse() {
		super();
		this.msgType = ProtocalNo.USER_GET_AVATAR;
	}
}
