package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;

public class FamilyBuyItemRequest extends Request {
	public int id;

	public FamilyBuyItemRequest() {
		super();
	}

	/**
	 * Pairs with FamilyBuyItemResponse, which uses the same msgType 401.
	 */
	public FamilyBuyItemRequest(int msgId, int userId, int id) {
		super();
		this.msgType = 401;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
	}
}
