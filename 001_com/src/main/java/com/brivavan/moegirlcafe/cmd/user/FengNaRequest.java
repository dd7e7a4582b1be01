/*
 * Sends a single int id for the user under the ProtocalNo.USER_FENG_NA message type; the
 * constructor stores it without checking.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FengNaRequest extends Request {
	public int id;

	public FengNaRequest() {
		super();
	}

	/**
	 * Pairs with FengNaResponse, which uses the same msgType 658.
	 */
	public FengNaRequest(int msgId, int userId, int id) {
		super();
		this.msgType = ProtocalNo.USER_FENG_NA;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
	}
}
