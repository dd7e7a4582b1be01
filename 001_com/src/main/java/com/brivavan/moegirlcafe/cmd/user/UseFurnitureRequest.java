/*
 * Request message naming a furniture uid and a staff uid (both longs), tagged USER_USE_FURNITURE
 * by the full constructor.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UseFurnitureRequest extends Request {
	public long furnitureUid;
	public long staffUid;

	/**
	 * Sets no msgType; only the four-argument constructor tags the message.
	 */
	public UseFurnitureRequest() {
		super();
	}

	/**
	 * Pairs with UseFurnitureResponse, which uses the same msgType 656.
	 */
	public UseFurnitureRequest(int msgId, int userId, long furnitureUid, long staffUid) {
		super();
		this.msgType = ProtocalNo.USER_USE_FURNITURE;
		this.msgId = msgId;
		this.userId = userId;
		this.furnitureUid = furnitureUid;
		this.staffUid = staffUid;
	}
}
