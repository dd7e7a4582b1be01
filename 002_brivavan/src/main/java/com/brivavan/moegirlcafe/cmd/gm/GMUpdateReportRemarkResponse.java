/*
 * Reply to the report-remark update under GM_UPDATE_REPORT_REMARK, with the echoed msgId and a
 * result code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMUpdateReportRemarkResponse extends Response {

	public GMUpdateReportRemarkResponse() {
	}

	public GMUpdateReportRemarkResponse(int msgId, int errorCode) {
		msgType = ProtocalNo.GM_UPDATE_REPORT_REMARK;
		this.msgId = msgId;
		this.code = errorCode;
	}

}
