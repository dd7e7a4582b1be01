package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class LoadCafeThemeRequest extends Request {

	public int themeId;

	public LoadCafeThemeRequest() {
	}

	/**
	 * msgType 1068 pairs this with LoadCafeThemeResponse.
	 */
	public LoadCafeThemeRequest(int msgId, int userId, int themeId) {
		this.msgType = 1068;
		this.msgId = msgId;
		this.userId = userId;
		this.themeId = themeId;
	}

}
