package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMUnbindPhoneResponse extends Response {

	public GMUnbindPhoneResponse() {
	}

	/**
	 * Uses msgType 1247, the same number as GMUnbindPhoneRequest.
	 */
	public GMUnbindPhoneResponse(int msgId, int errorCode) {
		msgType = 1247;
		this.msgId = msgId;
		this.code = errorCode;
	}

}
