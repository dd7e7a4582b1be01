package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;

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
		this.msgType = 612;
		this.msgId = msgId;
		this.userId = userId;
		this.location = location;
	}
}
