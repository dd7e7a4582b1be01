/*
 * Request message for EXPLORE_START wrapping an ExploreSequence object.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ExploreRequest extends Request {
	public ExploreSequence sequence;

	public ExploreRequest() {
		super();
	}

	/**
	 * Pairs with ExploreResponse, which uses the same msgType 500.
	 */
	public ExploreRequest(int msgId, int userId, ExploreSequence sequence) {
		super();
		this.msgType = ProtocalNo.EXPLORE_START;
		this.msgId = msgId;
		this.userId = userId;
		// Stores the caller's reference itself, so the request and the caller share one
		// ExploreSequence object.
		this.sequence = sequence;
	}
}
