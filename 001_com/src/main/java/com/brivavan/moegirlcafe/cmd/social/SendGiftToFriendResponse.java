/*
 * Empty reply that sets msgType to SOCIAL_SEND_GIFT_TO_FRIEND and carries no other data.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendGiftToFriendResponse extends Response {
	public SendGiftToFriendResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_SEND_GIFT_TO_FRIEND;
	}
}
