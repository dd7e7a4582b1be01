/*
 * Reply to a furniture sale with sellPrice as its only field, 0 until filled; msgType is
 * STORAGE_SELL_STORAGEFURNITURE.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SellFurnitureResponse extends Response {
	public int sellPrice;

	public SellFurnitureResponse() {
		super();
		this.msgType = ProtocalNo.STORAGE_SELL_STORAGEFURNITURE;
	}
}
