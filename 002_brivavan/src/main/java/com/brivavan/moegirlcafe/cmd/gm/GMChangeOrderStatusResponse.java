package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMChangeOrderStatusResponse extends Response {

	public GMChangeOrderStatusResponse() {

	}

	public GMChangeOrderStatusResponse(int msgId, int code) {
		// msgType 1241 with only msgId and code. No result data travels back.
		msgType = 1241;
		this.msgId = msgId;
		this.code = code;
	}
}
