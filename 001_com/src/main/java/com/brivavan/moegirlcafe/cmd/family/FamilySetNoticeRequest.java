/*
 * Request carrying one String notice. No null check is made, so a null argument replaces the
 * empty-string default.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilySetNoticeRequest extends Request {
	public String notice = "";

	public FamilySetNoticeRequest() {
		super();
	}

	/**
	 * Pairs with FamilySetNoticeResponse, which uses the same msgType 415.
	 */
	public FamilySetNoticeRequest(int msgId, int userId, String notice) {
		super();
		this.msgType = ProtocalNo.FAMILY_SET_FAMILY_NOTICE;
		this.msgId = msgId;
		this.userId = userId;
		this.notice = notice;
	}
}
