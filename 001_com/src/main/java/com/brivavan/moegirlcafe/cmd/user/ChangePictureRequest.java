/*
 * Request to change a picture, carrying a StaffSnapshotBean and an int action.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.StaffSnapshotBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangePictureRequest extends Request {
	/**
	 * bean has no default and is stored as passed, so it stays null unless a non-null snapshot is
	 * given.
	 */
	public StaffSnapshotBean bean;
	public int action;

	public ChangePictureRequest() {
		super();
	}

	/**
	 * Pairs with ChangePictureResponse, which uses the same msgType 635.
	 */
	public ChangePictureRequest(int msgId, int userId, StaffSnapshotBean bean, int action) {
		super();
		this.msgType = ProtocalNo.USER_CHANGE_PICTURE;
		this.msgId = msgId;
		this.userId = userId;
		this.bean = bean;
		this.action = action;
	}
}
