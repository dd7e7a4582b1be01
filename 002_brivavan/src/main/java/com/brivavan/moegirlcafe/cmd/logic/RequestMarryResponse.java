package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class RequestMarryResponse extends Response {

	private static final long serialVersionUID = -1887537061L;

	/**
	 * Values for code: 1 the other user, 2 this user already married, 3 already requested.
	 */
	public static final int ERROR_OTHER_ALREADY_MARRIED = 1;
	public static final int ERROR_ME_ALREADY_MARRIED = 2;
	public static final int ERROR_ME_ALREADY_REQUESTED = 3;

	public RequestMarryResponse() {
	}

	public RequestMarryResponse(int msgId, int code) {
		msgType = 688;
		this.msgId = msgId;
		this.code = code;
	}

}
