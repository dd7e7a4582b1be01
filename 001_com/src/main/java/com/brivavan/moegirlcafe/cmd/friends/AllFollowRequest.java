/*
 * Request for the list of users this user follows, with no payload beyond the inherited msgId and
 * userId.
 */
package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AllFollowRequest extends Request {
	/**
	 * Does not set msgType; only the two-argument constructor does.
	 */
	public AllFollowRequest() {
		super();
	}

	/**
	 * Pairs with AllFollowResponse, which uses the same msgType 311.
	 */
	public AllFollowRequest(int msgId, int userId) {
		super();
		this.msgType = ProtocalNo.SOCIAL_USER_ALL_FOLLOW;
		this.msgId = msgId;
		this.userId = userId;
	}
}
