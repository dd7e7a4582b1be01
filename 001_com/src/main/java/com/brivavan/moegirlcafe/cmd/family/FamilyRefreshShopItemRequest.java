/*
 * Request carrying one boolean, cost, next to the inherited routing fields.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyRefreshShopItemRequest extends Request {
	/**
	 * False under the no-arg constructor; the full constructor stores whatever value is passed.
	 */
	public boolean cost;

	public FamilyRefreshShopItemRequest() {
		super();
	}

	/**
	 * Pairs with FamilyRefreshShopItemResponse, which uses the same msgType 423.
	 */
	public FamilyRefreshShopItemRequest(int msgId, int userId, boolean cost) {
		super();
		this.msgType = ProtocalNo.FAMILY_REFRESH_SHOP_ITEM;
		this.msgId = msgId;
		this.userId = userId;
		this.cost = cost;
	}
}
