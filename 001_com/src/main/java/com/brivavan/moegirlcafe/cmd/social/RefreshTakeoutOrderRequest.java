/*
 * Request to refresh the takeout order for one place, sending a costCrystal flag alongside the
 * place id.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RefreshTakeoutOrderRequest extends Request {
	public int placeid;
	public boolean costCrystal;

	/**
	 * The empty constructor leaves placeid at 0 and costCrystal false, with msgType as Request
	 * sets it.
	 */
	public RefreshTakeoutOrderRequest() {
		super();
	}

	/**
	 * Pairs with RefreshTakeoutOrderResponse, which uses the same msgType 359.
	 */
	public RefreshTakeoutOrderRequest(int msgId, int userId, int placeid, boolean costCrystal) {
		super();
		this.msgType = ProtocalNo.SOCIAL_REFRESH_TAKEOUT_ORDER;
		this.msgId = msgId;
		this.userId = userId;
		this.placeid = placeid;
		this.costCrystal = costCrystal;
	}
}
