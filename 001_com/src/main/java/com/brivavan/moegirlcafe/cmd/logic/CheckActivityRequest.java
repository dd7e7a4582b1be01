/*
 * Request message naming an activity by a main id and a child id, stamped with the
 * USER_CHECK_ACTIVITY type by the full constructor.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CheckActivityRequest extends Request {
	public int mainId;
	public int childId;

	public CheckActivityRequest() {
		// No field is assigned here; mainId and childId stay 0 until set.
		super();
	}

	/**
	 * Pairs with CheckActivityResponse, which uses the same msgType 619.
	 */
	public CheckActivityRequest(int msgId, int userId, int mainId, int childId) {
		super();
		this.msgType = ProtocalNo.USER_CHECK_ACTIVITY;
		this.msgId = msgId;
		this.userId = userId;
		this.mainId = mainId;
		this.childId = childId;
	}
}
