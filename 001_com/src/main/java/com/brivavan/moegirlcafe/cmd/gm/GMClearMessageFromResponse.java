package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMClearMessageFromResponse extends Response {
	
	public GMClearMessageFromResponse() {
	}

	/**
	 * Carries only message type 1250, the message id and a result code.
	 */
	public GMClearMessageFromResponse(int msgId, int code) {
		this.msgType = 1250;
		this.msgId = msgId;
		this.code = code;
	}
	
}
