package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class GetQuestionRewardRequest extends Request {
	public int id;

	public GetQuestionRewardRequest() {
		super();
	}

	/**
	 * Pairs with GetQuestionRewardResponse, which uses the same msgType 671.
	 */
	public GetQuestionRewardRequest(int msgId, int userId, int id) {
		super();
		this.msgType = 671;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
	}
}
