/*
 * Response with no fields of its own; the constructor only tags it STORAGE_DROP_ITEM after
 * super().
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DropItemResponse extends Response {

	public DropItemResponse() {
		super();
		this.msgType = ProtocalNo.STORAGE_DROP_ITEM;
	}
}
