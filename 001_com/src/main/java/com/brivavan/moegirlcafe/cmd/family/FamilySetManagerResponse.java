/*
 * Answer adding nothing to Response; its constructor sets only msgType.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilySetManagerResponse extends Response {
	public FamilySetManagerResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_SET_MANAGER;
	}
}
