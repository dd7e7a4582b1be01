package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMMarkScriptUserResponse extends Response {

	public GMMarkScriptUserResponse() {
	}

	/**
	 * Uses msgType 1243, the same number as GMMarkScriptUserRequest.
	 */
	public GMMarkScriptUserResponse(int msgId, int errorCode) {
		msgType = 1243;
		this.msgId = msgId;
		this.code = errorCode;
	}

}
