/*
 * Request to load the cafe theme selected by themeId on behalf of userId, tagged with the
 * USER_LOAD_THEME protocol number.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class LoadCafeThemeRequest extends Request {

	public int themeId;

	public LoadCafeThemeRequest() {
	}

	public LoadCafeThemeRequest(int msgId, int userId, int themeId) {
		this.msgType = ProtocalNo.USER_LOAD_THEME;
		this.msgId = msgId;
		this.userId = userId;
		this.themeId = themeId;
	}

}
