/*
 * Request to help another user's takeout order, naming the helped user, a family value, the order,
 * the item and a further id, all as plain ints.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class HelpFriendOrderRequest extends Request {
	public int helpUserId;
	public int user_family;
	public int order_id;
	public int item_id;
	public int id;

	public HelpFriendOrderRequest() {
		super();
	}

	/**
	 * Pairs with HelpFriendOrderResponse, which uses the same msgType 353.
	 */
	public HelpFriendOrderRequest(int msgId, int userId, int helpUserId, int user_family, int order_id, int item_id, int id) {
		super();
		this.msgType = ProtocalNo.SOCIAL_HELP_FRIEND_TAKEOUT_ORDER;
		this.msgId = msgId;
		this.userId = userId;
		// All five values are int, so the compiler cannot catch swapped arguments. They must be
		// passed in the order helpUserId, user_family, order_id, item_id, id.
		this.helpUserId = helpUserId;
		this.user_family = user_family;
		this.order_id = order_id;
		this.item_id = item_id;
		this.id = id;
	}
}
