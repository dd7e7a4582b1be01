/*
 * Reply to the add-activity request: it shares the GM_ADD_ACTIVITY message type and carries only
 * the echoed msgId and a result code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMAddActivityResponse extends Response {

	public GMAddActivityResponse() {

	}

	public GMAddActivityResponse(int msgId, int code) {
		msgType = ProtocalNo.GM_ADD_ACTIVITY;
		this.msgId = msgId;
		this.code = code;
	}
}
