/*
 * Empty answer type; the msgType set in its constructor is what sets it apart from other
 * field-less replies.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyDissolutionResponse extends Response {
	public FamilyDissolutionResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_DISSOLUTION_FAMILY;
	}
}
