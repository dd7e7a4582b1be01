/*
 * Returns account, password, nick and gender; the strings start empty rather than null and gender
 * starts at zero.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetWXAccountResponse extends Response {
	public String account = "";
	public String pwd = "";
	public String nick = "";
	public int gender;

	/**
	 * Message type 661, the reply to GetWXAccountRequest.
	 */
	public GetWXAccountResponse() {
		super();
		this.msgType = ProtocalNo.USER_GET_WX_ACCOUNT;
	}
}
