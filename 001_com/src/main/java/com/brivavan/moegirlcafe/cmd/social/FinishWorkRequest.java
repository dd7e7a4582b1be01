/*
 * Request for SOCIAL_FINISH_WORK carrying a single int recordId.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FinishWorkRequest extends Request {
	public int recordId;

	/**
	 * Runs super() only, so msgType and recordId are left at their defaults.
	 */
	public FinishWorkRequest() {
		super();
	}

	/**
	 * Pairs with FinishWorkResponse, which uses the same msgType 331.
	 */
	public FinishWorkRequest(int msgId, int userId, int recordId) {
		super();
		this.msgType = ProtocalNo.SOCIAL_FINISH_WORK;
		this.msgId = msgId;
		this.userId = userId;
		this.recordId = recordId;
	}
}
