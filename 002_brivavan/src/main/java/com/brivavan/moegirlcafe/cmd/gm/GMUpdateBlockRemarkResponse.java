package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMUpdateBlockRemarkResponse extends Response {

	public GMUpdateBlockRemarkResponse() {
	}

	/**
	 * Uses msgType 1232, the same number as GMUpdateBlockRemarkRequest.
	 */
	public GMUpdateBlockRemarkResponse(int msgId, int errorCode) {
		msgType = 1232;
		this.msgId = msgId;
		this.code = errorCode;
	}

}
