/*
 * Reply to the report list request, tagged GM_GET_REPORT_LIST and holding ReportBean entries.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.bean.ReportBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GMGetReportListResponse extends Response {

	public ArrayList<ReportBean> reports = new ArrayList<ReportBean>();

	public GMGetReportListResponse() {

	}

	/**
	 * A null reports argument keeps the default empty list, so reports is non-null after
	 * construction.
	 */
	public GMGetReportListResponse(int msgId, int code, ArrayList<ReportBean> reports) {
		msgType = ProtocalNo.GM_GET_REPORT_LIST;
		this.msgId = msgId;
		this.code = code;
		if (reports != null)
			this.reports = reports;
	}
}
