/*
 * Answer with no payload of its own; only the inherited Response fields and msgType apply.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilySetJoinConditionResponse extends Response {
	public FamilySetJoinConditionResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_SET_JOIN_FAMILY_CONDITION;
	}
}
