/*
 * Request for STORAGE_USE_ITEM holding type, id, sum and a long uid, which the full constructor
 * copies as given, without checks.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UseItemRequest extends Request {
	public int type;
	public int id;
	public int sum;
	public long uid;

	/**
	 * The no-argument form leaves msgType unset; only the full constructor sets it.
	 */
	public UseItemRequest() {
		super();
	}

	/**
	 * Pairs with UseItemResponse, which uses the same msgType 1009.
	 */
	public UseItemRequest(int msgId, int userId, int type, int id, int sum, long uid) {
		super();
		this.msgType = ProtocalNo.STORAGE_USE_ITEM;
		this.msgId = msgId;
		this.userId = userId;
		this.type = type;
		this.id = id;
		this.sum = sum;
		this.uid = uid;
	}
}
