/*
 * Message acting on one storage dish chosen by uid, with ints sub and type passed through; the
 * full constructor stamps DISH_SUB_STORAGE_DISH.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SubDishRequest extends Request {
	public long uid;
	public int sub;
	public int type;

	/**
	 * Sets nothing, leaving uid, sub and type at 0.
	 */
	public SubDishRequest() {
		super();
	}

	/**
	 * Pairs with UpdateDishResponse, which uses the same msgType 707.
	 */
	public SubDishRequest(int msgId, int userId, long uid, int sub, int type) {
		super();
		this.msgType = ProtocalNo.DISH_SUB_STORAGE_DISH;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
		this.sub = sub;
		this.type = type;
	}
}
