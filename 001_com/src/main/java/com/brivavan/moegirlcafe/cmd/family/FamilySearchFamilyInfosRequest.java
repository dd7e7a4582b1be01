/*
 * Request carrying one String name, which starts as an empty string.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilySearchFamilyInfosRequest extends Request {
	public String name = "";

	public FamilySearchFamilyInfosRequest() {
		super();
	}

	/**
	 * Pairs with FamilySearchFamilyInfosResponse, which uses the same msgType 408.
	 */
	public FamilySearchFamilyInfosRequest(int msgId, int userId, String name) {
		super();
		this.msgType = ProtocalNo.FAMILY_SEARCH_FAMILY;
		this.msgId = msgId;
		this.userId = userId;
		// No null check is made here, so a null argument replaces the empty-string default with
		// null.
		this.name = name;
	}
}
