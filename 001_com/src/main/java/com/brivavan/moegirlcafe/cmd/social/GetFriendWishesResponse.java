package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class GetFriendWishesResponse extends Response {
	public String wishes = "";

	public GetFriendWishesResponse() {
		super();
		this.msgType = 347;
	}
}
