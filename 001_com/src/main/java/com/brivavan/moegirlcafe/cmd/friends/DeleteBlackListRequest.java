/*
 * Request naming friendId for the delete-blacklist message, sent along with the inherited msgId
 * and userId.
 */
package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DeleteBlackListRequest extends Request {
	public int friendId;

	/**
	 * Leaves msgType and friendId unset, so whoever uses this constructor must fill them in.
	 */
	public DeleteBlackListRequest() {
		super();
	}

	/**
	 * Pairs with DeleteBlackListResponse, which uses the same msgType 379.
	 */
	public DeleteBlackListRequest(int msgId, int userId, int friendId) {
		super();
		this.msgType = ProtocalNo.SOCIAL_DELETE_BLACKLIST;
		this.msgId = msgId;
		this.userId = userId;
		this.friendId = friendId;
	}
}
