package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class PurchaseThemeGridRequest extends Request {

	public int gridId;

	public PurchaseThemeGridRequest() {
	}

	/**
	 * msgType 1069, shared with PurchaseThemeGridResponse.
	 */
	public PurchaseThemeGridRequest(int msgId, int userId, int gridId) {
		this.msgType = 1069;
		this.msgId = msgId;
		this.userId = userId;
		this.gridId = gridId;
	}

}
