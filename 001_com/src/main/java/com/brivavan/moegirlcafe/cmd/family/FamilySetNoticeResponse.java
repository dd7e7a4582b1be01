/*
 * Answer with no fields of its own; the constructor sets msgType only.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilySetNoticeResponse extends Response {
	public FamilySetNoticeResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_SET_FAMILY_NOTICE;
	}
}
