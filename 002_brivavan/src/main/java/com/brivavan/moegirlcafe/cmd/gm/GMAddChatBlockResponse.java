package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMAddChatBlockResponse extends Response {

	public GMAddChatBlockResponse() {

	}

	public GMAddChatBlockResponse(int msgId, int code) {
		// Same msgType 1234 as GMAddChatBlockRequest, pairing reply with request.
		msgType = 1234;
		this.msgId = msgId;
		this.code = code;
	}
}
