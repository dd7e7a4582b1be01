/*
 * Answer for FAMILY_GET_FRIENDSHIP that adds no fields to Response.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyGetFriendValueResponse extends Response {
	public FamilyGetFriendValueResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_GET_FRIENDSHIP;
	}
}
