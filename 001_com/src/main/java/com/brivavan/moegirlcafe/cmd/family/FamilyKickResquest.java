package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;

public class FamilyKickResquest extends Request {
	public int userid;

	public FamilyKickResquest() {
		super();
	}

	/**
	 * Pairs with FamilyKickResponse, which uses the same msgType 424.
	 */
	public FamilyKickResquest(int msgId, int userId, int userid) {
		super();
		this.msgType = 424;
		this.msgId = msgId;
		this.userId = userId;
		this.userid = userid;
	}
}
