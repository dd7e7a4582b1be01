/*
 * Request message with no payload beyond the inherited ids, typed STAFF_GET_BORROWED by the
 * two-argument constructor.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetBorrowedStaffRequest extends Request {

	public GetBorrowedStaffRequest() {
		// Assigns nothing, so msgId, userId and msgType keep what the base constructor leaves.
		super();
	}

	/**
	 * Pairs with GetBorrowedStaffResponse, which uses the same msgType 810.
	 */
	public GetBorrowedStaffRequest(int msgId, int userId) {
		super();
		this.msgType = ProtocalNo.STAFF_GET_BORROWED;
		this.msgId = msgId;
		this.userId = userId;
	}
}
