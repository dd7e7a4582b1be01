/*
 * Request carrying one item id alongside the routing fields msgType, msgId and userId that it
 * inherits from Request.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyBuyItemRequest extends Request {
	public int id;

	/**
	 * The no-arg form sets no fields, so msgType, msgId and userId stay 0 until they are assigned.
	 */
	public FamilyBuyItemRequest() {
		super();
	}

	/**
	 * Pairs with FamilyBuyItemResponse, which uses the same msgType 401.
	 */
	public FamilyBuyItemRequest(int msgId, int userId, int id) {
		super();
		this.msgType = ProtocalNo.FAMILY_BUY_ITEM;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
	}
}
