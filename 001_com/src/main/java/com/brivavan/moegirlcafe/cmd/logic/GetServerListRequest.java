/*
 * Request message for UTIL_SERVER_LIST carrying three ints: versionType, versionCode and
 * sourceType.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetServerListRequest extends Request {
	public int versionType;
	public int versionCode;
	public int sourceType;

	public GetServerListRequest() {
		// Leaves all three ints at 0 and assigns no message type.
		super();
	}

	/**
	 * Pairs with GetServerListResponse, which uses the same msgType 101.
	 */
	public GetServerListRequest(int msgId, int userId, int versionType, int versionCode, int sourceType) {
		super();
		// Set after super() so this constant replaces whatever msgType the base constructor
		// assigned.
		this.msgType = ProtocalNo.UTIL_SERVER_LIST;
		this.msgId = msgId;
		this.userId = userId;
		this.versionType = versionType;
		this.versionCode = versionCode;
		this.sourceType = sourceType;
	}
}
