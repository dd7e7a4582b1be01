/*
 * Request carrying a familyId, a donateType and a donateSum, each stored exactly as passed to the
 * full constructor.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyDonateRequest extends Request {
	public int familyId;
	public int donateType;
	/**
	 * Not checked here, so a zero or negative sum is kept unchanged.
	 */
	public int donateSum;

	public FamilyDonateRequest() {
		super();
	}

	/**
	 * Pairs with FamilyDonateResponse, which uses the same msgType 400.
	 */
	public FamilyDonateRequest(int msgId, int userId, int familyId, int donateType, int donateSum) {
		super();
		this.msgType = ProtocalNo.FAMILY_DONATE;
		this.msgId = msgId;
		this.userId = userId;
		this.familyId = familyId;
		this.donateType = donateType;
		this.donateSum = donateSum;
	}
}
