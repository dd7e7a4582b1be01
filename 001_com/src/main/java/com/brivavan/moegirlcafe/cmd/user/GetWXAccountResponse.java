package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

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
		this.msgType = 661;
	}
}
