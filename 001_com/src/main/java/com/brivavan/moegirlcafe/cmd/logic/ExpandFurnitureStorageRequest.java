package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class ExpandFurnitureStorageRequest extends Request {
	public int furnitureExpandSum;
	public boolean isFamily;

	public ExpandFurnitureStorageRequest() {
		super();
	}

	/**
	 * Pairs with ExpandFurnitureStorageResponse, which uses the same msgType 1007.
	 */
	public ExpandFurnitureStorageRequest(int msgId, int userId, int furnitureExpandSum, boolean isFamily) {
		super();
		this.msgType = 1007;
		this.msgId = msgId;
		this.userId = userId;
		this.furnitureExpandSum = furnitureExpandSum;
		this.isFamily = isFamily;
	}
}
