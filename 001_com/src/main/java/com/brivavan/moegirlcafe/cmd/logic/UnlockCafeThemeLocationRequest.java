/*
 * Request tagged USER_UNLOCK_THEME_LOCATION that identifies the location to unlock by an int
 * saveId.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UnlockCafeThemeLocationRequest extends Request {
	/** 装饰位置 */
	public int saveId;

	public UnlockCafeThemeLocationRequest() {
		super();
	}

	/**
	 * saveId is stored without range checks.
	 */
	public UnlockCafeThemeLocationRequest(int msgId, int userId, int saveId) {
		super();
		this.msgType = ProtocalNo.USER_UNLOCK_THEME_LOCATION;
		this.msgId = msgId;
		this.userId = userId;
		this.saveId = saveId;
	}
}
