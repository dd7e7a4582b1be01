/*
 * Reply to a GM login, stamped GM_LOGIN and carrying only the echoed msgId and a result code in
 * the inherited code field.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMLoginResponse extends Response {
	public static final int ERROR_WRONG_PWD = 1;
	public GMLoginResponse() {
	}

	public GMLoginResponse(int msgId, int errorCode) {
		msgType = ProtocalNo.GM_LOGIN;
		this.msgId = msgId;
		this.code = errorCode;
	}

}
