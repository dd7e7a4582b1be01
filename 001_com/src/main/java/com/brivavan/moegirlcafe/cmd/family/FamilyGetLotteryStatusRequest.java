/*
 * Request with no fields of its own. The full constructor fills only msgType, msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyGetLotteryStatusRequest extends Request {
	/**
	 * The no-arg form sets nothing at all, so msgType stays 0.
	 */
	public FamilyGetLotteryStatusRequest() {
		super();
	}

	/**
	 * Pairs with FamilyGetLotteryStatusResponse, which uses the same msgType 431.
	 */
	public FamilyGetLotteryStatusRequest(int msgId, int userId) {
		super();
		this.msgType = ProtocalNo.FAMILY_GET_LOTTERY_STATUS;
		this.msgId = msgId;
		this.userId = userId;
	}
}
