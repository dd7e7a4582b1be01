/*
 * Request to save a CafeTheme for userId, tagged USER_SAVE_THEME.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.CafeTheme;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SaveCafeThemeRequest extends Request {

	public CafeTheme theme = new CafeTheme();

	public SaveCafeThemeRequest() {
	}

	public SaveCafeThemeRequest(int msgId, int userId, CafeTheme theme) {
		this.msgType = ProtocalNo.USER_SAVE_THEME;
		this.msgId = msgId;
		this.userId = userId;
		// A null theme leaves the default new CafeTheme, so theme is not null after construction.
		if (theme != null) {
			this.theme = theme;
		}
	}

}
