/*
 * Request for SOCIAL_GET_FRIENDS_TAKEOUT_ORDERS carrying another_user_id, a second user id next to
 * the inherited userId.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetFriendsTakeoutOrdersRequest extends Request {
	public int another_user_id;

	/**
	 * Runs super() only; msgType and another_user_id keep their defaults.
	 */
	public GetFriendsTakeoutOrdersRequest() {
		super();
	}

	/**
	 * Pairs with GetFriendsTakeoutOrdersResponse, which uses the same msgType 362.
	 */
	public GetFriendsTakeoutOrdersRequest(int msgId, int userId, int another_user_id) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_FRIENDS_TAKEOUT_ORDERS;
		this.msgId = msgId;
		this.userId = userId;
		this.another_user_id = another_user_id;
	}
}
