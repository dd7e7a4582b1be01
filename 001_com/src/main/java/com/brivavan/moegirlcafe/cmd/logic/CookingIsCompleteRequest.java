package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class CookingIsCompleteRequest extends Request {
	public long uid;
	public long furnitureUid;

	public CookingIsCompleteRequest() {
		super();
	}

	/**
	 * Pairs with CookingIsCompleteResponse, which uses the same msgType 704.
	 */
	public CookingIsCompleteRequest(int msgId, int userId, long uid, long furnitureUid) {
		super();
		this.msgType = 704;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
		this.furnitureUid = furnitureUid;
	}
}
