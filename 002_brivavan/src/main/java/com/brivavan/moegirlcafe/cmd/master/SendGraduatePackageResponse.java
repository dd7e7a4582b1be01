/*
 * Result-code-only reply to sending a graduation package, tagged with
 * ProtocalNo.USER_SEND_GRADUATE_PACKAGE.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendGraduatePackageResponse extends Response {

	private static final long serialVersionUID = -674691369;
	
	/**
	 * Value for code when more experience is needed.
	 */
	public final static int ERROR_NEED_EXP = 1;
	
	public SendGraduatePackageResponse() {
	}

	public SendGraduatePackageResponse(int msgId, int code) {
		this.msgType = ProtocalNo.USER_SEND_GRADUATE_PACKAGE;
		this.msgId = msgId;
		this.code = code;
	}
}
