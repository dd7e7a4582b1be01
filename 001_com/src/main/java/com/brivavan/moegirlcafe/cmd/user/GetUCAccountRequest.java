/*
 * Sends an account name to get a UC account; the constructor takes no user id, so userId is left
 * unset.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetUCAccountRequest extends Request {
	public String accountName;

	public GetUCAccountRequest() {
		super();
	}

	/**
	 * Pairs with GetUCAccountResponse, which uses the same msgType 660.
	 */
	public GetUCAccountRequest(int msgId, String accountName) {
		super();
		this.msgType = ProtocalNo.USER_GET_UC_ACCOUNT;
		this.msgId = msgId;
		this.accountName = accountName;
	}
}
