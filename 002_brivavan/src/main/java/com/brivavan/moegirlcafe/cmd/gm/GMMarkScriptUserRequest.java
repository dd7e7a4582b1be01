/*
 * GM request naming one user, scriptUserId, to be marked, sent with the GM account and password
 * under the GM_MARK_SCRIPT_USER message type.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMMarkScriptUserRequest extends Request {

	public String account = "";
	public String password = "";

	public int scriptUserId;

	public GMMarkScriptUserRequest() {

	}

	public GMMarkScriptUserRequest(int msgId, int userId, String account, String password, int scriptUserId) {
		msgType = ProtocalNo.GM_MARK_SCRIPT_USER;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;

		this.scriptUserId = scriptUserId;
	}

}
