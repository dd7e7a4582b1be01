/*
 * Request message for STORAGE_EXPAND_FURNITURE_STORAGE carrying an int furnitureExpandSum and a
 * boolean isFamily flag.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ExpandFurnitureStorageRequest extends Request {
	public int furnitureExpandSum;
	public boolean isFamily;

	public ExpandFurnitureStorageRequest() {
		// Leaves furnitureExpandSum at 0 and isFamily false, the Java defaults, and assigns no
		// message type.
		super();
	}

	/**
	 * Pairs with ExpandFurnitureStorageResponse, which uses the same msgType 1007.
	 */
	public ExpandFurnitureStorageRequest(int msgId, int userId, int furnitureExpandSum, boolean isFamily) {
		super();
		this.msgType = ProtocalNo.STORAGE_EXPAND_FURNITURE_STORAGE;
		this.msgId = msgId;
		this.userId = userId;
		this.furnitureExpandSum = furnitureExpandSum;
		this.isFamily = isFamily;
	}
}
