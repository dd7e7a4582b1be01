package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMTransferAllPlayerResponse extends Response {

	public GMTransferAllPlayerResponse() {
	}

	/**
	 * Uses msgType 1240, the same number as GMTransferAllPlayerRequest.
	 */
	public GMTransferAllPlayerResponse(int msgId, int errorCode) {
		msgType = 1240;
		this.msgId = msgId;
		this.code = errorCode;
	}

}
