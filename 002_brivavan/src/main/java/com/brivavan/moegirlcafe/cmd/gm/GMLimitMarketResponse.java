package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMLimitMarketResponse extends Response {

	public GMLimitMarketResponse() {

	}

	public GMLimitMarketResponse(int msgId, int code) {
		// Same msgType 1242 as GMLimitMarketRequest, pairing reply with request.
		msgType = 1242;
		this.msgId = msgId;
		this.code = code;
	}

}
