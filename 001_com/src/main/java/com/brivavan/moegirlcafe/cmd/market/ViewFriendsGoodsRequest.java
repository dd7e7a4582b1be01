/*
 * Request for SOCIAL_VIEW_FRIENDS_GOODS that adds another_user_id to the inherited userId, so each
 * built request holds two user ids.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ViewFriendsGoodsRequest extends Request {
	public int another_user_id;

	/**
	 * Leaves msgType and another_user_id at their defaults.
	 */
	public ViewFriendsGoodsRequest() {
		super();
	}

	/**
	 * Pairs with ViewFriendsGoodsResponse, which uses the same msgType 367.
	 */
	public ViewFriendsGoodsRequest(int msgId, int userId, int another_user_id) {
		super();
		this.msgType = ProtocalNo.SOCIAL_VIEW_FRIENDS_GOODS;
		this.msgId = msgId;
		this.userId = userId;
		this.another_user_id = another_user_id;
	}
}
