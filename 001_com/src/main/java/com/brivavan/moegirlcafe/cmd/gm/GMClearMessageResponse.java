/*
 * Reply typed GM_CLEAR_MESSAGE that carries only the message id and result code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMClearMessageResponse extends Response {
	
	public GMClearMessageResponse() {
	}

	public GMClearMessageResponse(int msgId, int code) {
		this.msgType = ProtocalNo.GM_CLEAR_MESSAGE;
		this.msgId = msgId;
		this.code = code;
	}
	
}
