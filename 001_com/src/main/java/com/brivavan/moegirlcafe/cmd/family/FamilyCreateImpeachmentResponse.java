/*
 * Answer with no payload of its own; only the inherited Response fields and its msgType apply.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyCreateImpeachmentResponse extends Response {
	public FamilyCreateImpeachmentResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_CREATE_IMPEACHMENT;
	}
}
