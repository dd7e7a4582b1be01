/*
 * Request message carrying one exchange id, typed USER_EXCHANGE_ITEMS by the full constructor.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ExchangeItemRequest extends Request {
	public int exchangeId;

	public ExchangeItemRequest() {
		// Sets nothing itself; exchangeId stays 0 until assigned.
		super();
	}

	/**
	 * Pairs with ExchangeItemResponse, which uses the same msgType 659.
	 */
	public ExchangeItemRequest(int msgId, int userId, int exchangeId) {
		super();
		this.msgType = ProtocalNo.USER_EXCHANGE_ITEMS;
		this.msgId = msgId;
		this.userId = userId;
		this.exchangeId = exchangeId;
	}
}
