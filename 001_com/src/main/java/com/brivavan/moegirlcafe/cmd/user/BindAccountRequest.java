/*
 * Request to bind an account, carrying the new account and password, the old account and an int
 * source value.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BindAccountRequest extends Request {
	/**
	 * None of these strings has a default, so each is null unless the full constructor receives a
	 * value for it.
	 */
	public String account;
	public String password;
	public String oldAccount;
	public int source;

	public BindAccountRequest() {
		super();
	}

	/**
	 * Pairs with BindAccountResponse, which uses the same msgType 653.
	 */
	public BindAccountRequest(int msgId, int userId, String account, String password, String oldAccount, int source) {
		super();
		this.msgType = ProtocalNo.USER_BIND_ACCOUNT;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.oldAccount = oldAccount;
		this.source = source;
	}
}
