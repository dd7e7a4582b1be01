/*
 * Request message carrying picture bytes together with a StaffSnapshotBean, tagged
 * USER_UPLOAD_PICTURE by the full constructor.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.StaffSnapshotBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UploadPictureRequest extends Request {
	public byte[] data;
	public StaffSnapshotBean bean;

	public UploadPictureRequest() {
		super();
	}

	/**
	 * Pairs with UploadPictureResponse, which uses the same msgType 634.
	 */
	public UploadPictureRequest(int msgId, int userId, byte[] data, StaffSnapshotBean bean) {
		super();
		this.msgType = ProtocalNo.USER_UPLOAD_PICTURE;
		this.msgId = msgId;
		this.userId = userId;
		// The array and the bean are kept by reference as passed; neither is copied.
		this.data = data;
		this.bean = bean;
	}
}
