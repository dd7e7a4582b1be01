package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMSetServerStaticValuesResponse extends Response {

	public GMSetServerStaticValuesResponse() {
	}

	/**
	 * Uses msgType 1239, the same number as GMSetServerStaticValuesRequest.
	 */
	public GMSetServerStaticValuesResponse(int msgId, int errorCode) {
		msgType = 1239;
		this.msgId = msgId;
		this.code = errorCode;
	}

}
