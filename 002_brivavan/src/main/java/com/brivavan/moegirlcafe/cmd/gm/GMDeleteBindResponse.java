/*
 * Reply to the delete-bind request, tagged GM_DELETE_BIND, with the echoed msgId and a result
 * code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMDeleteBindResponse extends Response {

	public GMDeleteBindResponse() {

	}

	public GMDeleteBindResponse(int msgId, int code) {
		msgType = ProtocalNo.GM_DELETE_BIND;
		this.msgId = msgId;
		this.code = code;
	}
}
