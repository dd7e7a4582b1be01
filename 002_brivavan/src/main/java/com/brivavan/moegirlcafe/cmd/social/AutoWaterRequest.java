/*
 * Request sending a user's two switches, automatic watering and automatic fertilizing, under the
 * auto-water protocol number, copied as given.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AutoWaterRequest extends Request {

	public boolean autoWater;
	public boolean autoFert;

	public AutoWaterRequest() {
	}

	public AutoWaterRequest(int msgId, int userId, boolean autoWater, boolean autoFert) {
		super();
		this.msgType = ProtocalNo.SOCIAL_AUTO_WATER;
		this.userId = userId;
		this.msgId = msgId;
		this.autoWater = autoWater;
		this.autoFert = autoFert;
	}

}
