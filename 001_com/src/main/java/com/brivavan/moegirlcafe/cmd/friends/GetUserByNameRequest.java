/*
 * Request to look up users by name; the full constructor stores name as given, including null,
 * with no trimming or checks.
 */
package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetUserByNameRequest extends Request {
	public String name;

	/**
	 * Leaves msgType and name unset, so whoever uses this constructor must fill them in.
	 */
	public GetUserByNameRequest() {
		super();
	}

	/**
	 * Pairs with GetUserByNameResponse, which uses the same msgType 337.
	 */
	public GetUserByNameRequest(int msgId, int userId, String name) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_USER_BY_NAME;
		this.msgId = msgId;
		this.userId = userId;
		this.name = name;
	}
}
