/*
 * Request for SOCIAL_CANCEL_REQUEST_WORK holding an int shopId, a long staffId, an int deviceType
 * code and a uuid string.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CancelRequestWorkRequest extends Request {
	public int shopId;
	public long staffId;
	public int deviceType;
	/**
	 * Empty by default, but the full constructor assigns its uuid argument directly, so a null
	 * argument is stored as null.
	 */
	public String uuid = "";

	/**
	 * Leaves msgType and all four fields unset.
	 */
	public CancelRequestWorkRequest() {
		super();
	}

	/**
	 * Pairs with CancelRequestWorkResponse, which uses the same msgType 329.
	 */
	public CancelRequestWorkRequest(int msgId, int userId, int shopId, long staffId, int deviceType, String uuid) {
		super();
		this.msgType = ProtocalNo.SOCIAL_CANCEL_REQUEST_WORK;
		this.msgId = msgId;
		this.userId = userId;
		this.shopId = shopId;
		this.staffId = staffId;
		this.deviceType = deviceType;
		this.uuid = uuid;
	}
}
