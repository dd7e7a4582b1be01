package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMAddActivityResponse extends Response {

	public GMAddActivityResponse() {

	}

	public GMAddActivityResponse(int msgId, int code) {
		// Same msgType 1223 as GMAddActivityRequest, pairing reply with request.
		msgType = 1223;
		this.msgId = msgId;
		this.code = code;
	}
}
