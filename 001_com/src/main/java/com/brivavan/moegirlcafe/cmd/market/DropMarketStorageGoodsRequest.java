/*
 * Request for SOCIAL_DROP_MARKET_STORAGE_ITEMS that carries a goodsType code together with one
 * StorageDish reference and one StorageItem reference.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DropMarketStorageGoodsRequest extends Request {
	public int goodsType;
	/**
	 * Both dish and item default to null, and the full constructor stores whatever it is given, so
	 * either or both may be null in a built request.
	 */
	public StorageDish dish;
	public StorageItem item;

	/**
	 * Leaves msgType and all three fields unset.
	 */
	public DropMarketStorageGoodsRequest() {
		super();
	}

	/**
	 * Pairs with DropMarketStorageGoodsResponse, which uses the same msgType 372.
	 */
	public DropMarketStorageGoodsRequest(int msgId, int userId, int goodsType, StorageDish dish, StorageItem item) {
		super();
		this.msgType = ProtocalNo.SOCIAL_DROP_MARKET_STORAGE_ITEMS;
		this.msgId = msgId;
		this.userId = userId;
		this.goodsType = goodsType;
		this.dish = dish;
		this.item = item;
	}
}
