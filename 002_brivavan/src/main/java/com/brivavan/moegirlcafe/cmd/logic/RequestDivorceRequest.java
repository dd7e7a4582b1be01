/*
 * Request from userId to divorce the partner given by marryUserId, tagged with the
 * USER_REQUEST_DIVORCE protocol number, carrying no other data.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RequestDivorceRequest extends Request {

	private static final long serialVersionUID = 1599972149L;

	public int marryUserId;

	public RequestDivorceRequest() {
	}

	public RequestDivorceRequest(int msgId, int userId, int marryUserId) {
		msgType = ProtocalNo.USER_REQUEST_DIVORCE;
		this.msgId = msgId;
		this.userId = userId;
		this.marryUserId = marryUserId;
	}

}
