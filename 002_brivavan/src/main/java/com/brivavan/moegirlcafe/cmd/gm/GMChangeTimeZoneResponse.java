package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMChangeTimeZoneResponse extends Response {

	public GMChangeTimeZoneResponse() {

	}

	public GMChangeTimeZoneResponse(int msgId, int code) {
		// Same msgType 1236 as GMChangeTimeZoneRequest, pairing reply with request.
		msgType = 1236;
		this.msgId = msgId;
		this.code = code;
	}
}
