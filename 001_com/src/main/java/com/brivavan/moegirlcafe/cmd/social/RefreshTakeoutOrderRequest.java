package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;

public class RefreshTakeoutOrderRequest extends Request {
	public int placeid;
	public boolean costCrystal;

	public RefreshTakeoutOrderRequest() {
		super();
	}

	/**
	 * Pairs with RefreshTakeoutOrderResponse, which uses the same msgType 359.
	 */
	public RefreshTakeoutOrderRequest(int msgId, int userId, int placeid, boolean costCrystal) {
		super();
		this.msgType = 359;
		this.msgId = msgId;
		this.userId = userId;
		this.placeid = placeid;
		this.costCrystal = costCrystal;
	}
}
