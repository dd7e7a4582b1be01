/*
 * Request to remove a friend's takeout help entry, which it identifies only by the int id.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RemoveFriendTakeoutOrderHelpRequest extends Request {
	public int id;

	/**
	 * Built without arguments, id is 0 and msgType is whatever Request sets.
	 */
	public RemoveFriendTakeoutOrderHelpRequest() {
		super();
	}

	/**
	 * Pairs with RemoveFriendTakeoutOrderHelpResponse, which uses the same msgType 358.
	 */
	public RemoveFriendTakeoutOrderHelpRequest(int msgId, int userId, int id) {
		super();
		this.msgType = ProtocalNo.SOCIAL_REMOVE_FRIEND_TAKEOUT_ORDER_HELP;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
	}
}
