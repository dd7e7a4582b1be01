/*
 * Request to buy an item, carrying type, id and placeId along with msgId and userId; the full
 * constructor copies them unchanged.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BuyItemsRequest extends Request {
	public int type;
	public int id;
	public int placeId;

	/**
	 * Leaves msgType and all three ints unset, so the caller must fill them in.
	 */
	public BuyItemsRequest() {
		super();
	}

	/**
	 * Pairs with BuyItemsResponse, which uses the same msgType 905.
	 */
	public BuyItemsRequest(int msgId, int userId, int type, int id, int placeId) {
		super();
		this.msgType = ProtocalNo.SHOP_BUY_ITEMS;
		this.msgId = msgId;
		this.userId = userId;
		this.type = type;
		this.id = id;
		this.placeId = placeId;
	}
}
