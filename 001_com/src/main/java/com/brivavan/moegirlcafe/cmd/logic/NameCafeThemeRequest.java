/*
 * Request tagged USER_NAME_THEME pairing a themeId with a new name string.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class NameCafeThemeRequest extends Request {
	/** 装饰主题ID */
	public int themeId;
	/** 名称 */
	public String name;

	public NameCafeThemeRequest() {
		super();
		name = "";
	}

	public NameCafeThemeRequest(int msgId, int userId, int themeId, String name) {
		super();
		// name starts as the empty string and a null argument keeps it, so name is never null
		// after construction.
		this.name = "";
		this.msgType = ProtocalNo.USER_NAME_THEME;
		this.msgId = msgId;
		this.userId = userId;
		this.themeId = themeId;
		if (name != null)
			this.name = name;
	}
}
