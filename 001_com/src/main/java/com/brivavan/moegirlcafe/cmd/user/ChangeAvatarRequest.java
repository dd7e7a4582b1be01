/*
 * Request to change the avatar, carrying a single int location. The empty constructor leaves
 * location at 0 and msgType as Request sets it.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeAvatarRequest extends Request {
	public int location;

	public ChangeAvatarRequest() {
		super();
	}

	/**
	 * Pairs with ChangeAvatarResponse, which uses the same msgType 605.
	 */
	public ChangeAvatarRequest(int msgId, int userId, int location) {
		super();
		this.msgType = ProtocalNo.USER_CHANGE_AVATAR;
		this.msgId = msgId;
		this.userId = userId;
		this.location = location;
	}
}
