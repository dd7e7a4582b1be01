/*
 * Empty reply to a user report; the constructor only sets SOCIAL_REPORT_USER.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ReportUserResponse extends Response {
	public ReportUserResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_REPORT_USER;
	}
}
