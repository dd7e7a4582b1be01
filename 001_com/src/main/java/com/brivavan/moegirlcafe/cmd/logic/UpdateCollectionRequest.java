package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class UpdateCollectionRequest extends Request {
	public int id;

	public UpdateCollectionRequest() {
		super();
	}

	/**
	 * Pairs with UpdateCollectionResponse, which uses the same msgType 806.
	 */
	public UpdateCollectionRequest(int msgId, int userId, int id) {
		super();
		this.msgType = 806;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
	}
}
