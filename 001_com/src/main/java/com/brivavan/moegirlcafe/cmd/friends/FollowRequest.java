/*
 * Request to follow the user named by friendId, built with the inherited msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FollowRequest extends Request {
	public int friendId;

	/**
	 * Leaves msgType and friendId at their defaults; the three-argument constructor is the one
	 * that sets them.
	 */
	public FollowRequest() {
		super();
	}

	/**
	 * Pairs with FollowResponse, which uses the same msgType 313.
	 */
	public FollowRequest(int msgId, int userId, int friendId) {
		super();
		this.msgType = ProtocalNo.SOCIAL_FOLLOW;
		this.msgId = msgId;
		this.userId = userId;
		this.friendId = friendId;
	}
}
