package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class AddFriendshipValueResponse extends Response {
	public AddFriendshipValueResponse() {
		super();
		this.msgType = 306;
	}
}
