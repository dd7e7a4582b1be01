/*
 * Response tagged USER_NAME_THEME that carries only the inherited result code, with no payload
 * fields of its own.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class NameCafeThemeResponse extends Response {

	public NameCafeThemeResponse() {
		super();
	}

	public NameCafeThemeResponse(int msgId, int code) {
		super();
		this.msgType = ProtocalNo.USER_NAME_THEME;
		this.msgId = msgId;
		this.code = code;
	}
}
