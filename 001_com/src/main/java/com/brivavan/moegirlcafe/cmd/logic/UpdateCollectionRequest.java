/*
 * Message updating a collection entry by an int id, stamped STAFF_UPDATE_COLLECTION by the
 * three-argument constructor; the empty constructor leaves id 0.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UpdateCollectionRequest extends Request {
	public int id;

	public UpdateCollectionRequest() {
		super();
	}

	/**
	 * Pairs with UpdateCollectionResponse, which uses the same msgType 806.
	 */
	public UpdateCollectionRequest(int msgId, int userId, int id) {
		super();
		this.msgType = ProtocalNo.STAFF_UPDATE_COLLECTION;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
	}
}
