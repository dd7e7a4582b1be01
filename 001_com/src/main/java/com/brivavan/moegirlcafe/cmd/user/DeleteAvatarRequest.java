/*
 * Asks the server to delete the user's avatar at one location, given as an int slot that this
 * class does not range-check.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DeleteAvatarRequest extends Request {
	public int location;

	public DeleteAvatarRequest() {
		super();
	}

	/**
	 * Pairs with DeleteAvatarResponse, which uses the same msgType 612.
	 */
	public DeleteAvatarRequest(int msgId, int userId, int location) {
		super();
		this.msgType = ProtocalNo.USER_DELETE_AVATAR;
		this.msgId = msgId;
		this.userId = userId;
		this.location = location;
	}
}
