package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class ImmediatelyCompleteExploreRequest extends Request {
	public long uid;

	public ImmediatelyCompleteExploreRequest() {
		super();
	}

	/**
	 * Pairs with ImmediatelyCompleteExploreResponse, which uses the same msgType 504.
	 */
	public ImmediatelyCompleteExploreRequest(int msgId, int userId, long uid) {
		super();
		this.msgType = 504;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
	}
}
