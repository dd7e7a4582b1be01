/*
 * Request to unlock marriage dishes for userId, tagged USER_UNLOCK_MARRY_DISH; apart from the
 * inherited header fields it carries no data.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UnlockMarryDishRequest extends Request {

	private static final long serialVersionUID = 1599972149L;

	public UnlockMarryDishRequest() {
	}

	public UnlockMarryDishRequest(int msgId, int userId) {
		msgType = ProtocalNo.USER_UNLOCK_MARRY_DISH;
		this.msgId = msgId;
		this.userId = userId;
	}

}
