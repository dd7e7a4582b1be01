/*
 * Reply tagged GM_CHANGE_ORDER_STATUS, carrying the echoed msgId and a result code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMChangeOrderStatusResponse extends Response {

	public GMChangeOrderStatusResponse() {

	}

	public GMChangeOrderStatusResponse(int msgId, int code) {
		msgType = ProtocalNo.GM_CHANGE_ORDER_STATUS;
		this.msgId = msgId;
		this.code = code;
	}
}
