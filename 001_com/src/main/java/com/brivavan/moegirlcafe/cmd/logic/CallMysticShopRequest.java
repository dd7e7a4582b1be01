/*
 * Request for the call-mystic-shop message, with no payload beyond the inherited msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CallMysticShopRequest extends Request {

	/**
	 * Does not set msgType; only the two-argument constructor does.
	 */
	public CallMysticShopRequest() {
		super();
	}

	/**
	 * Pairs with CallMysticShopResponse, which uses the same msgType 911.
	 */
	public CallMysticShopRequest(int msgId, int userId) {
		super();
		this.msgType = ProtocalNo.SHOP_CALL_MYSTIC_SHOP;
		this.msgId = msgId;
		this.userId = userId;
	}
}
