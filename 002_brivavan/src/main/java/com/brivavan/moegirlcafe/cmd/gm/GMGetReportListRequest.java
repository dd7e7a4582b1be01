/*
 * Request for player reports under GM_GET_REPORT_LIST, with a view chosen by listType plus an int
 * sum and a searchUserId.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMGetReportListRequest extends Request {

	/**
	 * listType takes one of 0, 1 or 2. The constructor checks none of them and sets sum and
	 * searchUserId whatever the type.
	 */
	public static final int LIST_SUM = 0;
	public static final int LIST_FROM_USER = 1;
	public static final int LIST_TO_USER = 2;
	
	public String account = "";
	public String password = "";

	public int listType;
	public int sum;
	public int searchUserId;
	
	public GMGetReportListRequest() {

	}

	public GMGetReportListRequest(int msgId,int userId,String account,String password,int listType,int sum,int searchUserId) {
		msgType = ProtocalNo.GM_GET_REPORT_LIST;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.listType = listType;
		this.sum = sum;
		this.searchUserId = searchUserId;
	}

}
