/*
 * Reply with no fields of its own; the constructor only sets msgType to
 * SOCIAL_DROP_MARKET_STORAGE_ITEMS.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DropMarketStorageGoodsResponse extends Response {
	public DropMarketStorageGoodsResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_DROP_MARKET_STORAGE_ITEMS;
	}
}
