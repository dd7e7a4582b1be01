/*
 * Reply to an item purchase carrying one long uid, which is 0 until it is set.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BuyItemsResponse extends Response {
	public long uid;

	public BuyItemsResponse() {
		super();
		this.msgType = ProtocalNo.SHOP_BUY_ITEMS;
	}
}
