package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;

public class GetDetailedUserInfoRequest extends Request {
	public int toUserId;

	public GetDetailedUserInfoRequest() {
		super();
	}

	/**
	 * Pairs with GetDetailedUserInfoResponse, which uses the same msgType 328.
	 */
	public GetDetailedUserInfoRequest(int msgId, int userId, int toUserId) {
		super();
		this.msgType = 328;
		this.msgId = msgId;
		this.userId = userId;
		this.toUserId = toUserId;
	}
}
