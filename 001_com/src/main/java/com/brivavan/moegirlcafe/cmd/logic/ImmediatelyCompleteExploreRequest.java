/*
 * Message naming one exploration by uid to complete at once; only the four-argument constructor
 * sets msgType to EXPLORE_IMMEDIATELY_COMPLETE.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ImmediatelyCompleteExploreRequest extends Request {
	public long uid;

	/**
	 * The empty constructor assigns nothing, so uid stays 0 until set.
	 */
	public ImmediatelyCompleteExploreRequest() {
		super();
	}

	/**
	 * Pairs with ImmediatelyCompleteExploreResponse, which uses the same msgType 504.
	 */
	public ImmediatelyCompleteExploreRequest(int msgId, int userId, long uid) {
		super();
		this.msgType = ProtocalNo.EXPLORE_IMMEDIATELY_COMPLETE;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
	}
}
