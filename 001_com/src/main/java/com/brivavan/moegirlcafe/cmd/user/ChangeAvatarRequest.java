package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;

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
		this.msgType = 605;
		this.msgId = msgId;
		this.userId = userId;
		this.location = location;
	}
}
