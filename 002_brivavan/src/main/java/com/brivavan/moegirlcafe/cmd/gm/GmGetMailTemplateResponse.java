/*
 * Reply under message type 1222, carrying the echoed msgId and a result code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GmGetMailTemplateResponse extends Response {

	public GmGetMailTemplateResponse() {
	}

	public GmGetMailTemplateResponse(int msgId, int errorCode) {
		msgType = 1222;
		this.msgId = msgId;
		this.code = errorCode;
	}

}
