/*
 * Asks for a month-card reward, named by id and type, with two flags isOwn and isExtra; the
 * constructor copies all four fields unchanged.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetMonthCardRewardRequest extends Request {
	public int id;
	public int type;
	public boolean isOwn;
	public boolean isExtra;

	public GetMonthCardRewardRequest() {
		super();
	}

	/**
	 * Pairs with GetMonthCardRewardResponse, which uses the same msgType 665.
	 */
	public GetMonthCardRewardRequest(int msgId, int userId, int id, int type, boolean isOwn, boolean isExtra) {
		super();
		this.msgType = ProtocalNo.USER_GET_MONTH_CARD_REWARD;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
		this.type = type;
		this.isOwn = isOwn;
		this.isExtra = isExtra;
	}
}
