/*
 * Request for SOCIAL_ADD_FREINDSHIP_VALUE carrying a single int type code alongside the inherited
 * ids.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AddFriendshipValueRequest extends Request {
	public int type;

	/**
	 * Does not set msgType; only the three-argument constructor does.
	 */
	public AddFriendshipValueRequest() {
		super();
	}

	/**
	 * Pairs with AddFriendshipValueResponse, which uses the same msgType 306.
	 */
	public AddFriendshipValueRequest(int msgId, int userId, int type) {
		super();
		this.msgType = ProtocalNo.SOCIAL_ADD_FREINDSHIP_VALUE;
		this.msgId = msgId;
		this.userId = userId;
		this.type = type;
	}
}
