/*
 * Request message for EXPLORE_GET_REWARD carrying one long, seqUid.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetExploreRewardRequest extends Request {
	public long seqUid;

	public GetExploreRewardRequest() {
		// Sets nothing; seqUid stays 0 and msgType is left to the base constructor.
		super();
	}

	/**
	 * Pairs with GetExploreRewardResponse, which uses the same msgType 503.
	 */
	public GetExploreRewardRequest(int msgId, int userId, long seqUid) {
		super();
		this.msgType = ProtocalNo.EXPLORE_GET_REWARD;
		this.msgId = msgId;
		this.userId = userId;
		this.seqUid = seqUid;
	}
}
