/*
 * Request for SOCIAL_CLEAR_HANDLE with no fields of its own beyond the inherited msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ClearHandleRequest extends Request {
	/**
	 * Runs super() only and sets no msgType.
	 */
	public ClearHandleRequest() {
		super();
	}

	/**
	 * Pairs with ClearHandleResponse, which uses the same msgType 333.
	 */
	public ClearHandleRequest(int msgId, int userId) {
		super();
		this.msgType = ProtocalNo.SOCIAL_CLEAR_HANDLE;
		this.msgId = msgId;
		this.userId = userId;
	}
}
