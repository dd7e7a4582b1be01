/*
 * Request to roll the wheel for userId, tagged USER_ROLL_WHEEL, with a flag for exchanging all at
 * once that is false by default.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RollWheelRequest extends Request {
	/** 是否全部兑换 */
	public boolean all = false;

	public RollWheelRequest() {
	}

	public RollWheelRequest(int msgId, int userId, boolean all) {
		this.msgType = ProtocalNo.USER_ROLL_WHEEL;
		this.msgId = msgId;
		this.userId = userId;
		this.all = all;
	}
}
