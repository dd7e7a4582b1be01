/*
 * Request with a lowercase userid next to the inherited userId, laid out like
 * FamilyChangeOwnerRequest.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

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
		this.msgType = ProtocalNo.FAMILY_KICK_FAMILY;
		this.msgId = msgId;
		this.userId = userId;
		// The third constructor argument goes to userid, not to the inherited userId.
		this.userid = userid;
	}
}
