/*
 * GM request to set the remark on the record with the given id, stamped GM_UPDATE_REPORT_REMARK;
 * its fields match GMUpdateBlockRemarkRequest.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMUpdateReportRemarkRequest extends Request {

	public String account = "";
	public String password = "";
	public int id;
	public String remark = "";

	public GMUpdateReportRemarkRequest() {

	}

	/**
	 * A null remark argument replaces the empty-string default.
	 */
	public GMUpdateReportRemarkRequest(int msgId, int userId, String account, String password, int id, String remark) {
		msgType = ProtocalNo.GM_UPDATE_REPORT_REMARK;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;

		this.id = id;
		this.remark = remark;
	}

}
