/*
 * Request message for USER_GET_SNAPSHOT carrying one string, staffPath.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetSnapshotRequest extends Request {
	public String staffPath;

	public GetSnapshotRequest() {
		// Sets nothing; staffPath stays null and msgType is left to the base constructor.
		super();
	}

	/**
	 * Pairs with GetSnapshotResponse, which uses the same msgType 654.
	 */
	public GetSnapshotRequest(int msgId, int userId, String staffPath) {
		super();
		this.msgType = ProtocalNo.USER_GET_SNAPSHOT;
		this.msgId = msgId;
		this.userId = userId;
		this.staffPath = staffPath;
	}
}
