/*
 * Request carrying a lowercase userid, separate from the inherited userId, plus an isPromote flag.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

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
		this.msgType = ProtocalNo.FAMILY_SET_MANAGER;
		this.msgId = msgId;
		this.userId = userId;
		this.userid = userid;
		// isPromote stays false under the no-arg constructor.
		this.isPromote = isPromote;
	}
}
