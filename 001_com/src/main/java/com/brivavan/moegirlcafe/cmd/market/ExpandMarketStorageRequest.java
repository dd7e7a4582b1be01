/*
 * Request for STORAGE_EXPAND_MARKET_STORAGE carrying an int currentExpandId; the matching response
 * class holds a field with the same name and type.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ExpandMarketStorageRequest extends Request {
	public int currentExpandId;

	/**
	 * Only the three-argument constructor sets msgType; this one leaves it and currentExpandId at
	 * their defaults.
	 */
	public ExpandMarketStorageRequest() {
		super();
	}

	/**
	 * Pairs with ExpandMarketStorageResponse, which uses the same msgType 1013.
	 */
	public ExpandMarketStorageRequest(int msgId, int userId, int currentExpandId) {
		super();
		this.msgType = ProtocalNo.STORAGE_EXPAND_MARKET_STORAGE;
		this.msgId = msgId;
		this.userId = userId;
		this.currentExpandId = currentExpandId;
	}
}
