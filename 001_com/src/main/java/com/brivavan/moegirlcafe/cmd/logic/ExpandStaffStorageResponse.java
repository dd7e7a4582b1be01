/*
 * Response with no fields of its own, typed STORAGE_EXPAND_STAFF_STORAGE after super() returns.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ExpandStaffStorageResponse extends Response {

	public ExpandStaffStorageResponse() {
		super();
		this.msgType = ProtocalNo.STORAGE_EXPAND_STAFF_STORAGE;
	}
}
