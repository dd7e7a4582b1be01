/*
 * Message asking to sync user data, with a single int type passed through; the three-argument
 * constructor tags it USER_SYNC_DATA, and the empty one leaves type 0.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SyncUserDataRequest extends Request {
	public int type;

	public SyncUserDataRequest() {
		super();
	}

	/**
	 * Pairs with SyncUserDataResponse, which uses the same msgType 651.
	 */
	public SyncUserDataRequest(int msgId, int userId, int type) {
		super();
		this.msgType = ProtocalNo.USER_SYNC_DATA;
		this.msgId = msgId;
		this.userId = userId;
		this.type = type;
	}
}
