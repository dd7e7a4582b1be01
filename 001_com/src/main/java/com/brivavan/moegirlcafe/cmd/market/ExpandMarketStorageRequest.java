package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.cmd.Request;

public class ExpandMarketStorageRequest extends Request {
	public int currentExpandId;

	public ExpandMarketStorageRequest() {
		super();
	}

	/**
	 * Pairs with ExpandMarketStorageResponse, which uses the same msgType 1013.
	 */
	public ExpandMarketStorageRequest(int msgId, int userId, int currentExpandId) {
		super();
		this.msgType = 1013;
		this.msgId = msgId;
		this.userId = userId;
		this.currentExpandId = currentExpandId;
	}
}
