package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;

public class FamilySetManagerRequest extends Request {
	public int userid;
	public boolean isPromote;

	public FamilySetManagerRequest() {
		super();
	}

	/**
	 * Pairs with FamilySetManagerResponse, which uses the same msgType 414.
	 */
	public FamilySetManagerRequest(int msgId, int userId, int userid, boolean isPromote) {
		super();
		this.msgType = 414;
		this.msgId = msgId;
		this.userId = userId;
		this.userid = userid;
		this.isPromote = isPromote;
	}
}
