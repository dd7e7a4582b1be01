/*
 * Empty reply to SendWishToFriendsRequese, setting only SOCIAL_SEND_WISH_TO_FRIENDS as msgType.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendWishToFriendsResponse extends Response {
	public SendWishToFriendsResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_SEND_WISH_TO_FRIENDS;
	}
}
