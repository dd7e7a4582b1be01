package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMBlockIpDeviceResponse extends Response {

	public GMBlockIpDeviceResponse() {
	}

	public GMBlockIpDeviceResponse(int msgId, int code) {
		// Same msgType 1235 as GMBlockIpDeviceRequest, pairing reply with request.
		msgType = 1235;
		this.msgId = msgId;
		this.code = code;
	}

}
