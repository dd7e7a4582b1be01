/*
 * Request for SOCIAL_ADD_TO_BLOCK_LIST that names blockUserId alongside the sender's inherited
 * userId.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AddToBlockListRequest extends Request {
	public int blockUserId;

	/**
	 * Leaves msgType and blockUserId at their defaults.
	 */
	public AddToBlockListRequest() {
		super();
	}

	/**
	 * Pairs with AddToBlockListResponse, which uses the same msgType 377.
	 */
	public AddToBlockListRequest(int msgId, int userId, int blockUserId) {
		super();
		this.msgType = ProtocalNo.SOCIAL_ADD_TO_BLOCK_LIST;
		this.msgId = msgId;
		this.userId = userId;
		this.blockUserId = blockUserId;
	}
}
