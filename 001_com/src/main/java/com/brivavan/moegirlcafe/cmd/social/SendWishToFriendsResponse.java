package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class SendWishToFriendsResponse extends Response {
	public SendWishToFriendsResponse() {
		super();
		this.msgType = 344;
	}
}
