/*
 * Request to buy from the shop slot named by placeId, built with the inherited msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BuyMarisaShopItemRequest extends Request {
	public int placeId;

	/**
	 * Leaves msgType and placeId at their defaults, so whoever uses this constructor must set
	 * both.
	 */
	public BuyMarisaShopItemRequest() {
		super();
	}

	/**
	 * Pairs with BuyMarisaShopItemResponse, which uses the same msgType 914.
	 */
	public BuyMarisaShopItemRequest(int msgId, int userId, int placeId) {
		super();
		this.msgType = ProtocalNo.SHOP_BUY_MORISA_ITEM;
		this.msgId = msgId;
		this.userId = userId;
		this.placeId = placeId;
	}
}
