package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class ExchangeItemRequest extends Request {
	public int exchangeId;

	public ExchangeItemRequest() {
		super();
	}

	/**
	 * Pairs with ExchangeItemResponse, which uses the same msgType 659.
	 */
	public ExchangeItemRequest(int msgId, int userId, int exchangeId) {
		super();
		this.msgType = 659;
		this.msgId = msgId;
		this.userId = userId;
		this.exchangeId = exchangeId;
	}
}
