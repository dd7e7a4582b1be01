/*
 * Payload-free response tagged STORAGE_EXPAND_ITEM_STORAGE by its constructor after the base
 * constructor runs.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ExpandItemStorageResponse extends Response {

	public ExpandItemStorageResponse() {
		super();
		this.msgType = ProtocalNo.STORAGE_EXPAND_ITEM_STORAGE;
	}
}
