package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMUpdateReportRemarkResponse extends Response {

	public GMUpdateReportRemarkResponse() {
	}

	/**
	 * Uses msgType 1233, the same number as GMUpdateReportRemarkRequest.
	 */
	public GMUpdateReportRemarkResponse(int msgId, int errorCode) {
		msgType = 1233;
		this.msgId = msgId;
		this.code = errorCode;
	}

}
