/*
 * Request for SOCIAL_GET_FRIENDS_WISHES that names a friendUserId alongside the sender's inherited
 * userId.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetFriendWishesRequest extends Request {
	public int friendUserId;

	/**
	 * Sets no msgType; the three-argument constructor does.
	 */
	public GetFriendWishesRequest() {
		super();
	}

	/**
	 * Pairs with GetFriendWishesResponse, which uses the same msgType 347.
	 */
	public GetFriendWishesRequest(int msgId, int userId, int friendUserId) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_FRIENDS_WISHES;
		this.msgId = msgId;
		this.userId = userId;
		this.friendUserId = friendUserId;
	}
}
