package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

/**
 * Reply to ChangeMarryNickRequest with type 680. It carries only msgId and code.
 */
public class ChangeMarryNickResponse extends Response {

	private static final long serialVersionUID = -367192488L;

	public ChangeMarryNickResponse() {
		super();
	}

	public ChangeMarryNickResponse(int msgId, int code) {
		super();
		this.msgType = 680;
		this.msgId = msgId;
		this.code = code;
	}

}
