package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class RefreshMarisaShopRequest extends Request {
	public boolean noUpdate;

	public RefreshMarisaShopRequest() {
		super();
	}

	/**
	 * Pairs with RefreshMarisaShopResponse, which uses the same msgType 915.
	 */
	public RefreshMarisaShopRequest(int msgId, int userId, boolean noUpdate) {
		super();
		this.msgType = 915;
		this.msgId = msgId;
		this.userId = userId;
		this.noUpdate = noUpdate;
	}
}
