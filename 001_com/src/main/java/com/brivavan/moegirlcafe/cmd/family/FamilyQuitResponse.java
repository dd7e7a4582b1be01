/*
 * Answer carrying no fields beyond Response; only its msgType is set.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyQuitResponse extends Response {
	public FamilyQuitResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_QUIT_FAMILY;
	}
}
