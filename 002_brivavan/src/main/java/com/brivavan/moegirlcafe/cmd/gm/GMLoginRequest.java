/*
 * Holds a GM login request: the GM account and password strings plus the inherited message and
 * user ids, stamped with the GM_LOGIN message type.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMLoginRequest extends Request {

	public String account = "";
	public String password = "";

	public GMLoginRequest() {

	}

	/**
	 * Arguments are stored as given, so a null account or password replaces the empty-string
	 * default.
	 */
	public GMLoginRequest(int msgId, int userId, String account, String password) {
		msgType = ProtocalNo.GM_LOGIN;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
	}

}
