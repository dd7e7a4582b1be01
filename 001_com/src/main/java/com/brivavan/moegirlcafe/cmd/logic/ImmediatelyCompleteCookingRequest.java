/*
 * Request message for DISH_IMMEDIATELY_COMPLETE_COOKING carrying one long uid.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ImmediatelyCompleteCookingRequest extends Request {
	public long uid;

	public ImmediatelyCompleteCookingRequest() {
		// Only calls super(); uid stays 0 and no message type is assigned here.
		super();
	}

	/**
	 * Pairs with ImmediatelyCompleteCookingResponse, which uses the same msgType 710.
	 */
	public ImmediatelyCompleteCookingRequest(int msgId, int userId, long uid) {
		super();
		this.msgType = ProtocalNo.DISH_IMMEDIATELY_COMPLETE_COOKING;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
	}
}
