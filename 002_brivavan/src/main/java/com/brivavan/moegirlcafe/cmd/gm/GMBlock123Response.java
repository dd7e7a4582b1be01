package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMBlock123Response extends Response {

	public GMBlock123Response() {

	}

	public GMBlock123Response(int msgId, int code) {
		// Same msgType 1244 as GMBlock123Request, pairing reply with request.
		msgType = 1244;
		this.msgId = msgId;
		this.code = code;
	}

}
