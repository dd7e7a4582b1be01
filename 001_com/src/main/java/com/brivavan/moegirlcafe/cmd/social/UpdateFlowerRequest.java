/*
 * Request to refresh a single flower by id. Without arguments, flowerId stays 0 and msgType is
 * left as Request sets it.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UpdateFlowerRequest extends Request {
	public int flowerId;

	public UpdateFlowerRequest() {
		super();
	}

	/**
	 * Pairs with UpdateFlowerResponse, which uses the same msgType 387.
	 */
	public UpdateFlowerRequest(int msgId, int userId, int flowerId) {
		super();
		this.msgType = ProtocalNo.SOCIAL_UPDATE_FLOWER;
		this.msgId = msgId;
		this.userId = userId;
		this.flowerId = flowerId;
	}
}
