/*
 * Request message for EXPLORE_IS_COMPLETE carrying one long uid.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ExploreIsCompleteRequest extends Request {
	public long uid;

	public ExploreIsCompleteRequest() {
		// Sets nothing; uid stays 0 until assigned and msgType is left to the base constructor.
		super();
	}

	/**
	 * Pairs with ExploreIsCompleteResponse, which uses the same msgType 502.
	 */
	public ExploreIsCompleteRequest(int msgId, int userId, long uid) {
		super();
		this.msgType = ProtocalNo.EXPLORE_IS_COMPLETE;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
	}
}
