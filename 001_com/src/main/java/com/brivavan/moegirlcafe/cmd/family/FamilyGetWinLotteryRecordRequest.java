package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;

public class FamilyGetWinLotteryRecordRequest extends Request {
	public FamilyGetWinLotteryRecordRequest() {
		super();
	}

	/**
	 * Pairs with FamilyGetWinLotteryRecordResponse, which uses the same msgType 429.
	 */
	public FamilyGetWinLotteryRecordRequest(int msgId, int userId) {
		super();
		this.msgType = 429;
		this.msgId = msgId;
		this.userId = userId;
	}
}
