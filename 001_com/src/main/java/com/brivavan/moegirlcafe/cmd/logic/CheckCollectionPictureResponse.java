/*
 * Response for STAFF_COLLECTION_PIC_NEED_UPDATE with a boolean flag and an optional byte payload.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CheckCollectionPictureResponse extends Response {
	public boolean isLatest;
	/**
	 * Not allocated by the constructor; stays null until a sender assigns it.
	 */
	public byte[] bytes;

	public CheckCollectionPictureResponse() {
		super();
		this.msgType = ProtocalNo.STAFF_COLLECTION_PIC_NEED_UPDATE;
	}
}
