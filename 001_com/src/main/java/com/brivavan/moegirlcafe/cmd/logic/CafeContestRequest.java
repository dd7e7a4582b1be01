/*
 * Request that submits cafeTotalScore for the cafe contest, sent with the inherited msgId and
 * userId.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CafeContestRequest extends Request {
	public int cafeTotalScore;

	/**
	 * Leaves msgType and cafeTotalScore at their defaults, so the caller must set both.
	 */
	public CafeContestRequest() {
		super();
	}

	/**
	 * Pairs with CafeContestResponse, which uses the same msgType 376.
	 */
	public CafeContestRequest(int msgId, int userId, int cafeTotalScore) {
		super();
		this.msgType = ProtocalNo.SOCIAL_CAFE_CONTEST;
		this.msgId = msgId;
		this.userId = userId;
		// The score is copied as given; nothing here checks its range.
		this.cafeTotalScore = cafeTotalScore;
	}
}
