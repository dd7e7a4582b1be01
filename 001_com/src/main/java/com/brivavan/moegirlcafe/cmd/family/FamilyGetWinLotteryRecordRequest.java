/*
 * Request with no payload of its own. Its full constructor fills only the inherited fields, and
 * its answer returns a list of LotteryRecordBean.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyGetWinLotteryRecordRequest extends Request {
	public FamilyGetWinLotteryRecordRequest() {
		super();
	}

	/**
	 * Pairs with FamilyGetWinLotteryRecordResponse, which uses the same msgType 429.
	 */
	public FamilyGetWinLotteryRecordRequest(int msgId, int userId) {
		super();
		this.msgType = ProtocalNo.FAMILY_GET_WIN_LOTTERY_REC;
		this.msgId = msgId;
		this.userId = userId;
	}
}
