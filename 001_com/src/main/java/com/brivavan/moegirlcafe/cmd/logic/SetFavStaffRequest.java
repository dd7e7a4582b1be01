package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class SetFavStaffRequest extends Request {
	public long uid;

	public SetFavStaffRequest() {
		super();
	}

	/**
	 * Pairs with SetFavStaffResponse, which uses the same msgType 821.
	 */
	public SetFavStaffRequest(int msgId, int userId, long uid) {
		super();
		this.msgType = 821;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
	}
}
