package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

/**
 * Carries only code; msgType 3012 matches SetFriendRemarkRequest.
 */
public class SetFriendRemarkResponse extends Response {

	public SetFriendRemarkResponse() {

	}

	public SetFriendRemarkResponse(int msgId, int code) {
		this.msgType = 3012;
		this.msgId = msgId;
		this.code = code;
	}

}
