package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class GetUCAccountResponse extends Response {
	public String account = "";
	public String pwd = "";

	/**
	 * Message type 660, the reply to GetUCAccountRequest.
	 */
	public GetUCAccountResponse() {
		super();
		this.msgType = 660;
	}
}
