/*
 * Request to send out one takeout order, pairing an int order id with long uids for a staff member
 * and a vehicle.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendTakeoutOrderRequest extends Request {
	public int order_id;
	public long staff_uid;
	public long vehicle_uid;

	/**
	 * The empty constructor leaves the order id and both uids at 0, with msgType as Request sets
	 * it.
	 */
	public SendTakeoutOrderRequest() {
		super();
	}

	/**
	 * Pairs with SendTakeoutOrderResponse, which uses the same msgType 356.
	 */
	public SendTakeoutOrderRequest(int msgId, int userId, int order_id, long staff_uid, long vehicle_uid) {
		super();
		this.msgType = ProtocalNo.SOCIAL_SEND_TAKEOUT_ORDER;
		this.msgId = msgId;
		this.userId = userId;
		this.order_id = order_id;
		this.staff_uid = staff_uid;
		this.vehicle_uid = vehicle_uid;
	}
}
