/*
 * Request message carrying a staff id, a picture id and an md5 string, typed
 * STAFF_COLLECTION_PIC_NEED_UPDATE by the full constructor.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CheckCollectionPictureRequest extends Request {
	public int staffId;
	public int picId;
	/**
	 * Stored exactly as given; the constructor does no check, so null is accepted.
	 */
	public String md5;

	public CheckCollectionPictureRequest() {
		super();
	}

	/**
	 * Pairs with CheckCollectionPictureResponse, which uses the same msgType 817.
	 */
	public CheckCollectionPictureRequest(int msgId, int userId, int staffId, int picId, String md5) {
		super();
		// Set after super() so this constant replaces any msgType the base constructor assigned.
		this.msgType = ProtocalNo.STAFF_COLLECTION_PIC_NEED_UPDATE;
		this.msgId = msgId;
		this.userId = userId;
		this.staffId = staffId;
		this.picId = picId;
		this.md5 = md5;
	}
}
