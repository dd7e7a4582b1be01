/*
 * Empty reply for SOCIAL_REMOVE_FRIEND_TAKEOUT_ORDER_HELP; its constructor sets only msgType to
 * match the request.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RemoveFriendTakeoutOrderHelpResponse extends Response {
	public RemoveFriendTakeoutOrderHelpResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_REMOVE_FRIEND_TAKEOUT_ORDER_HELP;
	}
}
