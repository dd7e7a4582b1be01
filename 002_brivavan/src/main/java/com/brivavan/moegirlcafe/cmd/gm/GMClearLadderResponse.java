package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMClearLadderResponse extends Response {

	public GMClearLadderResponse() {

	}

	public GMClearLadderResponse(int msgId, int code) {
		// Same msgType 1245 as GMClearLadderRequest, pairing reply with request.
		msgType = 1245;
		this.msgId = msgId;
		this.code = code;
	}

}
