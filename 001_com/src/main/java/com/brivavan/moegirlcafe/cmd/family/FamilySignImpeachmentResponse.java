/*
 * Answer adding no fields to Response; only msgType is set by the constructor.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilySignImpeachmentResponse extends Response {
	public FamilySignImpeachmentResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_SIGN_IMPEACHMENT;
	}
}
