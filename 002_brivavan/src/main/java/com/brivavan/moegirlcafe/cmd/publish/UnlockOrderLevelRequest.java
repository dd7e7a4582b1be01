/*
 * Request to unlock a level for orders or for supply, chosen by type.
 */
package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UnlockOrderLevelRequest extends Request {
	
	/**
	 * Values for type; the constructor stores any int it is given without checking it against
	 * these two.
	 */
	public static final int TYPE_ORDER = 0;
	public static final int TYPE_SUPPLY = 1;

	public int type;

	public UnlockOrderLevelRequest() {
	}

	public UnlockOrderLevelRequest(int msgId, int userId, int type) {
		msgType = ProtocalNo.SOCIAL_UNLOCK_ORDER_LEVEL;
		this.msgId = msgId;
		this.userId = userId;
		this.type = type;
	}

}
