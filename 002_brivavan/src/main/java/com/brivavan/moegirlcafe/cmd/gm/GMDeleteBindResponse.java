package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMDeleteBindResponse extends Response {

	public GMDeleteBindResponse() {

	}

	public GMDeleteBindResponse(int msgId, int code) {
		// Same msgType 1237 as GMDeleteBindRequest, pairing reply with request.
		msgType = 1237;
		this.msgId = msgId;
		this.code = code;
	}
}
