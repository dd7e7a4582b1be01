/*
 * Request with no fields of its own. The full constructor fills only the inherited msgType, msgId
 * and userId, while the no-arg one fills none.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyQuitRequest extends Request {
	public FamilyQuitRequest() {
		super();
	}

	/**
	 * Pairs with FamilyQuitResponse, which uses the same msgType 410.
	 */
	public FamilyQuitRequest(int msgId, int userId) {
		super();
		this.msgType = ProtocalNo.FAMILY_QUIT_FAMILY;
		this.msgId = msgId;
		this.userId = userId;
	}
}
