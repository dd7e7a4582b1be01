package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;

public class FamilyMakeWishRequest extends Request {
	public FamilyMakeWishRequest() {
		super();
	}

	/**
	 * Pairs with FamilyMakeWishResponse, which uses the same msgType 402.
	 */
	public FamilyMakeWishRequest(int msgId, int userId) {
		super();
		this.msgType = 402;
		this.msgId = msgId;
		this.userId = userId;
	}
}
