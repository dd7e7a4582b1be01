package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;

public class SearchAccountInfosRequest extends Request {
	public String account;

	public SearchAccountInfosRequest() {
		super();
	}

	/**
	 * Pairs with SearchAccountInfosResponse, which uses the same msgType 666.
	 */
	public SearchAccountInfosRequest(int msgId, int userId, String account) {
		super();
		this.msgType = 666;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
	}
}
