/*
 * Returns an account string, starting empty rather than null, and a couldForceUnlink flag that
 * defaults to false.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class LinkSocialAccountResponse extends Response {
	public boolean couldForceUnlink;
	public String account = "";

	/**
	 * Message type 652, the reply to LinkSocialAccountRequest.
	 */
	public LinkSocialAccountResponse() {
		super();
		this.msgType = ProtocalNo.USER_LINK_SOCIAL_ACCOUNT;
	}
}
