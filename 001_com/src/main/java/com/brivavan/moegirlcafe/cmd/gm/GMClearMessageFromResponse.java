/*
 * Reply typed GM_CLEAR_MESSAGE_FROM with no payload beyond the message id and result code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMClearMessageFromResponse extends Response {
	
	public GMClearMessageFromResponse() {
	}

	public GMClearMessageFromResponse(int msgId, int code) {
		this.msgType = ProtocalNo.GM_CLEAR_MESSAGE_FROM;
		this.msgId = msgId;
		this.code = code;
	}
	
}
