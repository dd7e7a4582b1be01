/*
 * Response with no payload; the constructor only sets msgType to STORAGE_EXPAND_FURNITURE_STORAGE
 * after super().
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ExpandFurnitureStorageResponse extends Response {

	public ExpandFurnitureStorageResponse() {
		super();
		this.msgType = ProtocalNo.STORAGE_EXPAND_FURNITURE_STORAGE;
	}
}
