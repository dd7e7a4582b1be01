/*
 * Request to harvest a flower, naming the flower by id and the staff member by id and order.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class HarvestFlowerRequest extends Request {
	public int flowerId;
	public int staffId;
	public int staffOrder;

	/**
	 * Without arguments all three ints stay 0 and msgType keeps whatever value Request gives it.
	 */
	public HarvestFlowerRequest() {
		super();
	}

	/**
	 * Pairs with HarvestFlowerResponse, which uses the same msgType 385.
	 */
	public HarvestFlowerRequest(int msgId, int userId, int flowerId, int staffId, int staffOrder) {
		super();
		this.msgType = ProtocalNo.SOCIAL_HARVEST_FLOWER;
		this.msgId = msgId;
		this.userId = userId;
		this.flowerId = flowerId;
		this.staffId = staffId;
		this.staffOrder = staffOrder;
	}
}
