/*
 * Reply to a marriage proposal, tagged USER_REQUEST_MARRY, carrying only a result code besides the
 * msgId.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RequestMarryResponse extends Response {

	private static final long serialVersionUID = -1887537061L;

	/**
	 * Codes 1 to 3 are named for the other user being married, this user being married, or a
	 * proposal already sent.
	 */
	public static final int ERROR_OTHER_ALREADY_MARRIED = 1;
	public static final int ERROR_ME_ALREADY_MARRIED = 2;
	public static final int ERROR_ME_ALREADY_REQUESTED = 3;

	public RequestMarryResponse() {
	}

	public RequestMarryResponse(int msgId, int code) {
		msgType = ProtocalNo.USER_REQUEST_MARRY;
		this.msgId = msgId;
		this.code = code;
	}

}
