/*
 * Response tagged USER_UNLOCK_THEME_LOCATION, carrying back a msgId and the inherited result code,
 * with no fields of its own.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UnlockCafeThemeLocationResponse extends Response {

	public UnlockCafeThemeLocationResponse() {
		super();
	}

	public UnlockCafeThemeLocationResponse(int msgId, int code) {
		super();
		this.msgType = ProtocalNo.USER_UNLOCK_THEME_LOCATION;
		this.msgId = msgId;
		this.code = code;
	}
}
