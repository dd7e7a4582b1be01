/*
 * Returns an account and password, both starting as empty strings so they are never null unless
 * reassigned.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetUCAccountResponse extends Response {
	public String account = "";
	public String pwd = "";

	/**
	 * Message type 660, the reply to GetUCAccountRequest.
	 */
	public GetUCAccountResponse() {
		super();
		this.msgType = ProtocalNo.USER_GET_UC_ACCOUNT;
	}
}
