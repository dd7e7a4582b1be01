/*
 * Reply for STORAGE_EXPAND_MARKET_STORAGE returning an int currentExpandId, which is 0 until
 * assigned.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ExpandMarketStorageResponse extends Response {
	public int currentExpandId;

	public ExpandMarketStorageResponse() {
		super();
		this.msgType = ProtocalNo.STORAGE_EXPAND_MARKET_STORAGE;
	}
}
