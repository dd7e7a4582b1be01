package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class ExploreIsCompleteRequest extends Request {
	public long uid;

	public ExploreIsCompleteRequest() {
		super();
	}

	/**
	 * Pairs with ExploreIsCompleteResponse, which uses the same msgType 502.
	 */
	public ExploreIsCompleteRequest(int msgId, int userId, long uid) {
		super();
		this.msgType = 502;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
	}
}
