/*
 * Request to rate a visited user, with a like flag and a blocked flag.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RateUserRequest extends Request {
	public int visitId;
	public boolean like;
	public boolean isBlocked;

	/**
	 * Built without arguments, both booleans read false and visitId reads 0.
	 */
	public RateUserRequest() {
		super();
	}

	/**
	 * Pairs with RateUserResponse, which uses the same msgType 326.
	 */
	public RateUserRequest(int msgId, int userId, int visitId, boolean like, boolean isBlocked) {
		super();
		this.msgType = ProtocalNo.SOCIAL_RATE_USER;
		this.msgId = msgId;
		this.userId = userId;
		this.visitId = visitId;
		this.like = like;
		this.isBlocked = isBlocked;
	}
}
