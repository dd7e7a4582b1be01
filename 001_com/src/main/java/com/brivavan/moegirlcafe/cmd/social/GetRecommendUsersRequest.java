/*
 * Request naming a set of user ids for the recommended-users query.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetRecommendUsersRequest extends Request {
	public ArrayList<Integer> userIds = new ArrayList<Integer>();

	public GetRecommendUsersRequest() {
		super();
	}

	/**
	 * Pairs with GetRecommendUsersResponse, which uses the same msgType 322.
	 */
	public GetRecommendUsersRequest(int msgId, int userId, ArrayList<Integer> userIds) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_RECOMMEND_USERS;
		this.msgId = msgId;
		this.userId = userId;
		// Null leaves the empty default list in place. Otherwise the caller's own list is kept, so
		// later changes to it reach this request.
		if (userIds != null) {
			this.userIds = userIds;
		}
	}
}
