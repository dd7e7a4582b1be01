package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class CheckActivityRequest extends Request {
	public int mainId;
	public int childId;

	public CheckActivityRequest() {
		super();
	}

	/**
	 * Pairs with CheckActivityResponse, which uses the same msgType 619.
	 */
	public CheckActivityRequest(int msgId, int userId, int mainId, int childId) {
		super();
		this.msgType = 619;
		this.msgId = msgId;
		this.userId = userId;
		this.mainId = mainId;
		this.childId = childId;
	}
}
