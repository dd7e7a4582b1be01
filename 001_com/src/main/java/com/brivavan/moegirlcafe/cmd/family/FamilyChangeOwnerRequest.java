/*
 * Request with a lowercase userid field next to the inherited userId, so it carries two separate
 * user numbers.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyChangeOwnerRequest extends Request {
	public int userid;

	public FamilyChangeOwnerRequest() {
		super();
	}

	/**
	 * Pairs with FamilyChangeOwnerResponse, which uses the same msgType 432.
	 */
	public FamilyChangeOwnerRequest(int msgId, int userId, int userid) {
		super();
		this.msgType = ProtocalNo.FAMILY_CHANGE_OWNER;
		this.msgId = msgId;
		this.userId = userId;
		// The third argument goes to userid and the second to the inherited userId. Both are int,
		// so swapped arguments still compile.
		this.userid = userid;
	}
}
