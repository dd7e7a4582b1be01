package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

/**
 * Carries only code; msgType 1067 matches SaveCafeThemeRequest.
 */
public class SaveCafeThemeResponse extends Response {

	public SaveCafeThemeResponse() {

	}

	public SaveCafeThemeResponse(int msgId, int code) {
		this.msgType = 1067;
		this.msgId = msgId;
		this.code = code;
	}

}
