/*
 * Request to stop following the user named by friendId, built with the inherited msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CancelFollowRequest extends Request {
	public int friendId;

	/**
	 * Leaves msgType and friendId at their defaults, so the caller must set both.
	 */
	public CancelFollowRequest() {
		super();
	}

	/**
	 * Pairs with CancelFollowResponse, which uses the same msgType 314.
	 */
	public CancelFollowRequest(int msgId, int userId, int friendId) {
		super();
		this.msgType = ProtocalNo.SOCIAL_CANCEL_FOLLOW;
		this.msgId = msgId;
		this.userId = userId;
		this.friendId = friendId;
	}
}
