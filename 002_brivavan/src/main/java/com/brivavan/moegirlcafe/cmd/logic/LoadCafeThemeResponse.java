/*
 * Reply to the theme load request, tagged USER_LOAD_THEME, carrying a result code and a list of
 * CafeTheme objects.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.CafeTheme;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class LoadCafeThemeResponse extends Response {

	public ArrayList<CafeTheme> themes = new ArrayList<CafeTheme>();

	public LoadCafeThemeResponse() {

	}

	public LoadCafeThemeResponse(int msgId, int code, ArrayList<CafeTheme> themes) {
		this.msgType = ProtocalNo.USER_LOAD_THEME;
		this.msgId = msgId;
		this.code = code;
		// A null list keeps the empty default rather than leaving themes null.
		if (themes != null) {
			this.themes = themes;
		}

	}
}
