/*
 * Asks for detailed info about toUserId on behalf of userId, under the
 * SOCIAL_GET_DETAILED_USER_INFO message type.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetDetailedUserInfoRequest extends Request {
	/**
	 * The user being looked up, kept apart from userId, the sender.
	 */
	public int toUserId;

	public GetDetailedUserInfoRequest() {
		super();
	}

	/**
	 * Pairs with GetDetailedUserInfoResponse, which uses the same msgType 328.
	 */
	public GetDetailedUserInfoRequest(int msgId, int userId, int toUserId) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_DETAILED_USER_INFO;
		this.msgId = msgId;
		this.userId = userId;
		this.toUserId = toUserId;
	}
}
