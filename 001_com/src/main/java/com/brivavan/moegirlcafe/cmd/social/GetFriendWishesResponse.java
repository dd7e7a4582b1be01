/*
 * Reply for SOCIAL_GET_FRIENDS_WISHES carrying wishes as a single string, empty by default.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetFriendWishesResponse extends Response {
	public String wishes = "";

	public GetFriendWishesResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_FRIENDS_WISHES;
	}
}
