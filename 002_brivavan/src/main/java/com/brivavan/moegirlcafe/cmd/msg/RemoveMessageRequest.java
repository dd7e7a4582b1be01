/*
 * Request naming one message by a uuid string; the three-argument constructor sets msgType, msgId,
 * userId and uuid.
 */
package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RemoveMessageRequest extends Request {
	public String uuid;

	/**
	 * Leaves uuid null and msgType as Request's constructor sets it.
	 */
	public RemoveMessageRequest() {
		super();
	}

	/**
	 * Pairs with RemoveMessageResponse, which uses the same msgType 321.
	 */
	public RemoveMessageRequest(int msgId, int userId, String uuid) {
		super();
		this.msgType = ProtocalNo.SOCIAL_REMOVE_MESSAGE;
		this.msgId = msgId;
		this.userId = userId;
		this.uuid = uuid;
	}
}
