/*
 * Returns account, password, nick and gender; the three strings start as empty strings, so they
 * are never null unless reassigned.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class Get360AccountResponse extends Response {
	public String account = "";
	public String pwd = "";
	public String nick = "";
	public int gender;

	/**
	 * Message type 662, the reply to Get360AccountRequest.
	 */
	public Get360AccountResponse() {
		super();
		this.msgType = ProtocalNo.USER_GET_360_ACCOUNT;
	}
}
