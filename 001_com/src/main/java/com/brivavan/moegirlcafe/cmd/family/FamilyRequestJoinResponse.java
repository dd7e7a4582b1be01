/*
 * Answer without payload; its constructor only sets msgType to FAMILY_REQUEST_JOIN_FAMILY.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyRequestJoinResponse extends Response {
	public FamilyRequestJoinResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_REQUEST_JOIN_FAMILY;
	}
}
