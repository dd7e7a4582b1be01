/*
 * Message to refresh the Marisa shop with one flag, noUpdate, passed through as given; the
 * three-argument constructor stamps SHOP_REFRESH_MARISA_SHOP, and the empty one leaves noUpdate
 * false.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RefreshMarisaShopRequest extends Request {
	public boolean noUpdate;

	public RefreshMarisaShopRequest() {
		super();
	}

	/**
	 * Pairs with RefreshMarisaShopResponse, which uses the same msgType 915.
	 */
	public RefreshMarisaShopRequest(int msgId, int userId, boolean noUpdate) {
		super();
		this.msgType = ProtocalNo.SHOP_REFRESH_MARISA_SHOP;
		this.msgId = msgId;
		this.userId = userId;
		this.noUpdate = noUpdate;
	}
}
