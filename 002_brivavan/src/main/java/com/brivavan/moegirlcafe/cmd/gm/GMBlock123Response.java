/*
 * Reply to the GM_BLOCK123 request, carrying the echoed msgId and a result code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMBlock123Response extends Response {

	public GMBlock123Response() {

	}

	public GMBlock123Response(int msgId, int code) {
		msgType = ProtocalNo.GM_BLOCK123;
		this.msgId = msgId;
		this.code = code;
	}

}
