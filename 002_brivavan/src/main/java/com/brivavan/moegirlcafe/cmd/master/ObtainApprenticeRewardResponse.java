package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Response;

public class ObtainApprenticeRewardResponse extends Response {

	private static final long serialVersionUID = 11624518;
	
	
	public ObtainApprenticeRewardResponse() {
	}

	/**
	 * Carries only a status code. No reward amounts come back in this message.
	 */
	public ObtainApprenticeRewardResponse(int msgId, int code) {
		this.msgType = 1056;
		this.msgId = msgId;
		this.code = code;
		
	}
}
