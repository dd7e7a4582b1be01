package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class NameCafeThemeResponse extends Response {

	public NameCafeThemeResponse() {
		super();
	}

	/**
	 * Carries only a code; msgType 1076 matches NameCafeThemeRequest.
	 */
	public NameCafeThemeResponse(int msgId, int code) {
		super();
		this.msgType = 1076;
		this.msgId = msgId;
		this.code = code;
	}
}
