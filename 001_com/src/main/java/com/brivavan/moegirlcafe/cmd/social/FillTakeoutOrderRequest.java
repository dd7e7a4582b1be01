/*
 * Request for SOCIAL_FILL_TAKEOUT_ORDER naming an int order_id, an int index and a boolean
 * useCrystals flag.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FillTakeoutOrderRequest extends Request {
	public int order_id;
	public int index;
	/**
	 * False by default, which is what the no-argument constructor leaves, along with an unset
	 * msgType.
	 */
	public boolean useCrystals;

	public FillTakeoutOrderRequest() {
		super();
	}

	/**
	 * Pairs with FillTakeoutOrderResponse, which uses the same msgType 355.
	 */
	public FillTakeoutOrderRequest(int msgId, int userId, int order_id, int index, boolean useCrystals) {
		super();
		this.msgType = ProtocalNo.SOCIAL_FILL_TAKEOUT_ORDER;
		this.msgId = msgId;
		this.userId = userId;
		this.order_id = order_id;
		this.index = index;
		this.useCrystals = useCrystals;
	}
}
