package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class GetExploreRewardRequest extends Request {
	public long seqUid;

	public GetExploreRewardRequest() {
		super();
	}

	/**
	 * Pairs with GetExploreRewardResponse, which uses the same msgType 503.
	 */
	public GetExploreRewardRequest(int msgId, int userId, long seqUid) {
		super();
		this.msgType = 503;
		this.msgId = msgId;
		this.userId = userId;
		this.seqUid = seqUid;
	}
}
