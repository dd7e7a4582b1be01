package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

/**
 * Carries only code; msgType 3014 matches SetFriendGroupRemarkRequest.
 */
public class SetFriendGroupRemarkResponse extends Response {

	public SetFriendGroupRemarkResponse() {

	}

	public SetFriendGroupRemarkResponse(int msgId, int code) {
		this.msgType = 3014;
		this.msgId = msgId;
		this.code = code;
	}

}
