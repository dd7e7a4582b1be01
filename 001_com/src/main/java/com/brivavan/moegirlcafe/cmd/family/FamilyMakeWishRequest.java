/*
 * Request with no fields of its own, so the msgType set by the full constructor is its only
 * distinguishing content.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyMakeWishRequest extends Request {
	public FamilyMakeWishRequest() {
		super();
	}

	/**
	 * Pairs with FamilyMakeWishResponse, which uses the same msgType 402.
	 */
	public FamilyMakeWishRequest(int msgId, int userId) {
		super();
		this.msgType = ProtocalNo.FAMILY_MAKE_WISH;
		this.msgId = msgId;
		this.userId = userId;
	}
}
