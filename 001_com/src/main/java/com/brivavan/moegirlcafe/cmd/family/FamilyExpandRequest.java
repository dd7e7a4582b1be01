/*
 * Request carrying two tile sums and a priceType. The full constructor copies each argument into
 * the field of the same name.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyExpandRequest extends Request {
	/**
	 * In the constructor's arguments X comes before Y. Both are int, so swapping them compiles
	 * without error.
	 */
	public int shopTileXSum;
	public int shopTileYSum;
	public int priceType;

	public FamilyExpandRequest() {
		super();
	}

	/**
	 * Pairs with FamilyExpandResponse, which uses the same msgType 404.
	 */
	public FamilyExpandRequest(int msgId, int userId, int shopTileXSum, int shopTileYSum, int priceType) {
		super();
		this.msgType = ProtocalNo.FAMILY_EXPAND_FAMILY;
		this.msgId = msgId;
		this.userId = userId;
		this.shopTileXSum = shopTileXSum;
		this.shopTileYSum = shopTileYSum;
		this.priceType = priceType;
	}
}
