/*
 * Reply to an avatar deletion; it adds no fields beyond those of Response.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DeleteAvatarResponse extends Response {
	/**
	 * Message type 612, the reply to DeleteAvatarRequest.
	 */
	public DeleteAvatarResponse() {
		super();
		this.msgType = ProtocalNo.USER_DELETE_AVATAR;
	}
}
