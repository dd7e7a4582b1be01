package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMClearMessageResponse extends Response {
	
	public GMClearMessageResponse() {
	}

	/**
	 * Carries only message type 1249, the message id and a result code.
	 */
	public GMClearMessageResponse(int msgId, int code) {
		this.msgType = 1249;
		this.msgId = msgId;
		this.code = code;
	}
	
}
