/*
 * Field-less answer; the constructor sets msgType, so every instance carries its type.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilySetDonateNoticeResponse extends Response {
	public FamilySetDonateNoticeResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_SET_DONATE_NOTICE;
	}
}
