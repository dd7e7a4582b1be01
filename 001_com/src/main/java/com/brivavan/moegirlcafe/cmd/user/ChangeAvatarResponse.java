/*
 * Reply with no payload; the constructor only stamps USER_CHANGE_AVATAR.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeAvatarResponse extends Response {
	/**
	 * Message type 605, the reply to ChangeAvatarRequest.
	 */
	public ChangeAvatarResponse() {
		super();
		this.msgType = ProtocalNo.USER_CHANGE_AVATAR;
	}
}
