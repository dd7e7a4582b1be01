package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;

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
		this.msgType = 408;
		this.msgId = msgId;
		this.userId = userId;
		this.name = name;
	}
}
