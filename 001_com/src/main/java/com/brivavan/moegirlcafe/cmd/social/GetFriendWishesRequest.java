package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;

public class GetFriendWishesRequest extends Request {
	public int friendUserId;

	public GetFriendWishesRequest() {
		super();
	}

	/**
	 * Pairs with GetFriendWishesResponse, which uses the same msgType 347.
	 */
	public GetFriendWishesRequest(int msgId, int userId, int friendUserId) {
		super();
		this.msgType = 347;
		this.msgId = msgId;
		this.userId = userId;
		this.friendUserId = friendUserId;
	}
}
