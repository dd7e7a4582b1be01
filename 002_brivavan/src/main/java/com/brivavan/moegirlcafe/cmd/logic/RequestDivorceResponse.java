/*
 * Reply to a divorce request, tagged USER_REQUEST_DIVORCE, carrying only the echoed msgId and a
 * result code.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RequestDivorceResponse extends Response {

	private static final long serialVersionUID = -1887537061L;

	public RequestDivorceResponse() {
	}

	public RequestDivorceResponse(int msgId, int code) {
		msgType = ProtocalNo.USER_REQUEST_DIVORCE;
		this.msgId = msgId;
		this.code = code;
	}

}
