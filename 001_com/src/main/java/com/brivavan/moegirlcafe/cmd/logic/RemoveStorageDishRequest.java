/*
 * Message naming one storage dish by uid for removal, stamped DISH_REMOVE_STORAGE_DISH by the
 * three-argument constructor; the empty constructor leaves uid 0.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RemoveStorageDishRequest extends Request {
	public long uid;

	public RemoveStorageDishRequest() {
		super();
	}

	/**
	 * Pairs with RemoveStorageDishResponse, which uses the same msgType 712.
	 */
	public RemoveStorageDishRequest(int msgId, int userId, long uid) {
		super();
		this.msgType = ProtocalNo.DISH_REMOVE_STORAGE_DISH;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
	}
}
