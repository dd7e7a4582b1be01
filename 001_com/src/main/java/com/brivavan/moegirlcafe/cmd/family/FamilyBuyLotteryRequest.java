/*
 * Request naming a lotteryId and a count. Its full constructor sets msgType so the answer is made
 * as FamilyBuyLotteryResponse.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyBuyLotteryRequest extends Request {
	public int lotteryId;
	/**
	 * The constructor stores count without any check, so a zero or negative value is kept as
	 * given.
	 */
	public int count;

	public FamilyBuyLotteryRequest() {
		super();
	}

	/**
	 * Pairs with FamilyBuyLotteryResponse, which uses the same msgType 428.
	 */
	public FamilyBuyLotteryRequest(int msgId, int userId, int lotteryId, int count) {
		super();
		this.msgType = ProtocalNo.FAMILY_BUY_LOTTERY;
		this.msgId = msgId;
		this.userId = userId;
		this.lotteryId = lotteryId;
		this.count = count;
	}
}
