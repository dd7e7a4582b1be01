/*
 * Answers a family notice change with message type 439, the same literal the request uses.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class SetFamilyNoticeResponse extends Response {

	/**
	 * Refusal values for code: 1 for a notice that is too long, 2 when no changes remain.
	 */
	public static final int ERROR_TOO_LONG = 1;
	public static final int ERROR_NO_TIMES = 2;
	
	public SetFamilyNoticeResponse() {
		super();
	}

	public SetFamilyNoticeResponse(int id, int code) {
		super();
		msgType = 439;
		msgId = id;
		this.code = code;
	}
}
