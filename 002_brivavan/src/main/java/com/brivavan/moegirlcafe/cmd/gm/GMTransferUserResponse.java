package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMTransferUserResponse extends Response {

	public GMTransferUserResponse() {
	}


	/**
	 * Uses msgType 1229, the same number as GMTransferUserRequest.
	 */
	public GMTransferUserResponse(int msgId, int errorCode) {
		msgType = 1229;
		this.msgId = msgId;
		this.code = errorCode;
	}

}
