/*
 * Request message for USER_GET_QUESTION_REWARD carrying one int id.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetQuestionRewardRequest extends Request {
	public int id;

	public GetQuestionRewardRequest() {
		// Assigns nothing; id stays 0 and msgType is left to the base constructor.
		super();
	}

	/**
	 * Pairs with GetQuestionRewardResponse, which uses the same msgType 671.
	 */
	public GetQuestionRewardRequest(int msgId, int userId, int id) {
		super();
		this.msgType = ProtocalNo.USER_GET_QUESTION_REWARD;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
	}
}
