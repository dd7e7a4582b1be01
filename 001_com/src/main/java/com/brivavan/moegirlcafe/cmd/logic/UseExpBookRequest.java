/*
 * Request for STORAGE_USE_EXP_BOOK holding four values, type, id, sum and a long staffUid, which
 * the full constructor copies in as given, without checks.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UseExpBookRequest extends Request {
	public int type;
	public int id;
	public int sum;
	public long staffUid;

	/**
	 * Runs super() alone, so msgType, msgId, userId and the four fields stay at their defaults;
	 * only the full constructor sets STORAGE_USE_EXP_BOOK.
	 */
	public UseExpBookRequest() {
		super();
	}

	/**
	 * Pairs with UseExpBookResponse, which uses the same msgType 1010.
	 */
	public UseExpBookRequest(int msgId, int userId, int type, int id, int sum, long staffUid) {
		super();
		this.msgType = ProtocalNo.STORAGE_USE_EXP_BOOK;
		this.msgId = msgId;
		this.userId = userId;
		this.type = type;
		this.id = id;
		this.sum = sum;
		this.staffUid = staffUid;
	}
}
