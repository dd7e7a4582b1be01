/*
 * Reply to removing a storage dish; it holds nothing beyond msgType DISH_REMOVE_STORAGE_DISH.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RemoveStorageDishResponse extends Response {

	public RemoveStorageDishResponse() {
		super();
		this.msgType = ProtocalNo.DISH_REMOVE_STORAGE_DISH;
	}
}
