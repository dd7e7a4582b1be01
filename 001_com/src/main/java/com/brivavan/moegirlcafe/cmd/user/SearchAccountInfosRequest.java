/*
 * Looks up the account named by the account string, on behalf of userId, under the
 * USER_SEARCH_ACCOUNT_INFOS message type.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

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
		this.msgType = ProtocalNo.USER_SEARCH_ACCOUNT_INFOS;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
	}
}
