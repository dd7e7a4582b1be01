package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;

public class FamilyGetLotteryStatusRequest extends Request {
	public FamilyGetLotteryStatusRequest() {
		super();
	}

	/**
	 * Pairs with FamilyGetLotteryStatusResponse, which uses the same msgType 431.
	 */
	public FamilyGetLotteryStatusRequest(int msgId, int userId) {
		super();
		this.msgType = 431;
		this.msgId = msgId;
		this.userId = userId;
	}
}
