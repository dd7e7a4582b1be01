/*
 * Request carrying one String notice. It has the same shape as FamilySetNoticeRequest but uses a
 * different msgType.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilySetDonateNoticeRequest extends Request {
	public String notice = "";

	public FamilySetDonateNoticeRequest() {
		super();
	}

	/**
	 * Pairs with FamilySetDonateNoticeResponse, which uses the same msgType 430.
	 */
	public FamilySetDonateNoticeRequest(int msgId, int userId, String notice) {
		super();
		this.msgType = ProtocalNo.FAMILY_SET_DONATE_NOTICE;
		this.msgId = msgId;
		this.userId = userId;
		// Stored as given; a null argument overrides the empty-string default.
		this.notice = notice;
	}
}
