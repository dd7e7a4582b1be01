package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class RemoveStorageDishRequest extends Request {
	public long uid;

	public RemoveStorageDishRequest() {
		super();
	}

	/**
	 * Pairs with RemoveStorageDishResponse, which uses the same msgType 712.
	 */
	public RemoveStorageDishRequest(int msgId, int userId, long uid) {
		super();
		this.msgType = 712;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
	}
}
