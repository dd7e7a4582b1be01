package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class LinkSocialAccountResponse extends Response {
	public boolean couldForceUnlink;
	public String account = "";

	/**
	 * Message type 652, the reply to LinkSocialAccountRequest.
	 */
	public LinkSocialAccountResponse() {
		super();
		this.msgType = 652;
	}
}
