/*
 * Request for the recent-visit list, with no payload beyond the inherited msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetRecentVisitRequest extends Request {
	/**
	 * Does not set msgType; only the two-argument constructor does.
	 */
	public GetRecentVisitRequest() {
		super();
	}

	/**
	 * Pairs with GetRecentVisitResponse, which uses the same msgType 323.
	 */
	public GetRecentVisitRequest(int msgId, int userId) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_RECENT_VISIT;
		this.msgId = msgId;
		this.userId = userId;
	}
}
