/*
 * GM request to replace the remark text on the record identified by id, stamped
 * GM_UPDATE_BLOCK_REMARK and sent with the GM account and password.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMUpdateBlockRemarkRequest extends Request {

	public String account = "";
	public String password = "";
	public int id;
	public String remark = "";

	public GMUpdateBlockRemarkRequest() {

	}

	/**
	 * remark is stored as passed, so a null argument overrides the empty-string default.
	 */
	public GMUpdateBlockRemarkRequest(int msgId, int userId, String account, String password, int id, String remark) {
		msgType = ProtocalNo.GM_UPDATE_BLOCK_REMARK;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;

		this.id = id;
		this.remark = remark;
	}

}
