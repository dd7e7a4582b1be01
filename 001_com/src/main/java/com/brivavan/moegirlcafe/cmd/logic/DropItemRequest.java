/*
 * Request tagged STORAGE_DROP_ITEM naming an item by itemType and itemId together with a count,
 * sum.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DropItemRequest extends Request {
	/** 物品类型 */
	public int itemType;
	/** 物品id */
	public int itemId;
	/** 数量 */
	public int sum;

	public DropItemRequest() {
		super();
	}

	/**
	 * sum is stored unchecked, so zero or negative counts are kept as given.
	 */
	public DropItemRequest(int msgId, int userId, int itemType, int itemId, int sum) {
		super();
		this.msgType = ProtocalNo.STORAGE_DROP_ITEM;
		this.msgId = msgId;
		this.userId = userId;
		this.itemType = itemType;
		this.itemId = itemId;
		this.sum = sum;
	}
}
