/*
 * Reply to a theme save, tagged USER_SAVE_THEME, carrying only the echoed msgId and a result code.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SaveCafeThemeResponse extends Response {

	public SaveCafeThemeResponse() {

	}

	public SaveCafeThemeResponse(int msgId, int code) {
		this.msgType = ProtocalNo.USER_SAVE_THEME;
		this.msgId = msgId;
		this.code = code;
	}

}
