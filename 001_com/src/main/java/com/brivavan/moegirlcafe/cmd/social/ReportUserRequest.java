/*
 * Request to report a user. It carries the reported id and three text fields: a class name, the
 * report content and an email.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ReportUserRequest extends Request {
	public int reportedUserId;
	public String className = "";
	public String content = "";
	public String email = "";

	public ReportUserRequest() {
		super();
	}

	/**
	 * Pairs with ReportUserResponse, which uses the same msgType 378.
	 */
	public ReportUserRequest(int msgId, int userId, int reportedUserId, String className, String content, String email) {
		super();
		this.msgType = ProtocalNo.SOCIAL_REPORT_USER;
		this.msgId = msgId;
		this.userId = userId;
		this.reportedUserId = reportedUserId;
		// The strings are assigned as passed, so a null argument overrides the empty-string
		// default.
		this.className = className;
		this.content = content;
		this.email = email;
	}
}
