/*
 * Asks to link a social account to an account and password for the user, with a force flag.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class LinkSocialAccountRequest extends Request {
	public String socialAccount;
	public String account;
	public String password;
	/**
	 * Copied unchanged by the constructor; it is false after the no-argument constructor.
	 */
	public boolean force;

	public LinkSocialAccountRequest() {
		super();
	}

	/**
	 * Pairs with LinkSocialAccountResponse, which uses the same msgType 652.
	 */
	public LinkSocialAccountRequest(int msgId, int userId, String socialAccount, String account, String password, boolean force) {
		super();
		this.msgType = ProtocalNo.USER_LINK_SOCIAL_ACCOUNT;
		this.msgId = msgId;
		this.userId = userId;
		this.socialAccount = socialAccount;
		this.account = account;
		this.password = password;
		this.force = force;
	}
}
