/*
 * Request for the invite-users list, with no payload beyond the inherited msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetInviteUsersRequest extends Request {
	/**
	 * Does not set msgType; only the two-argument constructor does.
	 */
	public GetInviteUsersRequest() {
		super();
	}

	/**
	 * Pairs with GetInviteUsersResponse, which uses the same msgType 380.
	 */
	public GetInviteUsersRequest(int msgId, int userId) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_INVITE_USERS;
		this.msgId = msgId;
		this.userId = userId;
	}
}
