package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;

public class AutoWaterRequest extends Request {

	public boolean autoWater;
	public boolean autoFert;

	public AutoWaterRequest() {
	}

	/**
	 * Type 388; both flags always travel together in one request.
	 */
	public AutoWaterRequest(int msgId, int userId, boolean autoWater, boolean autoFert) {
		super();
		this.msgType = 388;
		this.userId = userId;
		this.msgId = msgId;
		this.autoWater = autoWater;
		this.autoFert = autoFert;
	}

}
