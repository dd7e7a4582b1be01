package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class GetCheckListRequest extends Request {

	public GetCheckListRequest() {
		super();
	}

	/**
	 * Pairs with GetCheckListResponse, which uses the same msgType 202.
	 */
	public GetCheckListRequest(int msgId, int userId) {
		super();
		this.msgType = 202;
		this.msgId = msgId;
		this.userId = userId;
	}
}
