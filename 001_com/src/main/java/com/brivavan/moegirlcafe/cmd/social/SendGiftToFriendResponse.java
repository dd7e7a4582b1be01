package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class SendGiftToFriendResponse extends Response {
	public SendGiftToFriendResponse() {
		super();
		this.msgType = 343;
	}
}
