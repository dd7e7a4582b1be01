package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;

public class GMMarkScriptUserRequest extends Request {

	public String account = "";
	public String password = "";

	public int scriptUserId;

	public GMMarkScriptUserRequest() {

	}

	/**
	 * msgType 1243 matches GMMarkScriptUserResponse; scriptUserId is carried apart from the
	 * inherited userId.
	 */
	public GMMarkScriptUserRequest(int msgId, int userId, String account, String password, int scriptUserId) {
		msgType = 1243;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;

		this.scriptUserId = scriptUserId;
	}

}
