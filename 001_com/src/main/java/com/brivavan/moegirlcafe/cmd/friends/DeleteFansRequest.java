/*
 * Request to remove the fan named by friendId, built with the inherited msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DeleteFansRequest extends Request {
	public int friendId;

	/**
	 * Leaves msgType and friendId at their defaults, so the caller must set both.
	 */
	public DeleteFansRequest() {
		super();
	}

	/**
	 * Pairs with DeleteFansResponse, which uses the same msgType 325.
	 */
	public DeleteFansRequest(int msgId, int userId, int friendId) {
		super();
		this.msgType = ProtocalNo.SOCIAL_DELETE_FANS;
		this.msgId = msgId;
		this.userId = userId;
		this.friendId = friendId;
	}
}
