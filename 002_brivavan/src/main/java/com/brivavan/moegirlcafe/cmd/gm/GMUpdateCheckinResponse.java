package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMUpdateCheckinResponse extends Response {

	public GMUpdateCheckinResponse() {
	}

	/**
	 * Uses msgType 1238, the same number as GMUpdateCheckinRequest.
	 */
	public GMUpdateCheckinResponse(int msgId, int errorCode) {
		msgType = 1238;
		this.msgId = msgId;
		this.code = errorCode;
	}

}
