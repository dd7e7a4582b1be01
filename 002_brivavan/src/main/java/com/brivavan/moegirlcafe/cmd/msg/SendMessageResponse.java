/*
 * Reply to a send-message request, carrying a result code and, through the three-argument
 * constructor, a time value.
 */
package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendMessageResponse extends Response {

	/**
	 * Error values a caller passes as the inherited code field.
	 */
	public static final int ERROR_NO_PERMISSION_NOT_FOLLOWER = 1;
	public static final int ERROR_NO_PERMISSION_NONODY = 2;

	/**
	 * Stays 0 when the two-argument constructor is used.
	 */
	public long time;

	public SendMessageResponse() {
	}

	public SendMessageResponse(int msgId, int code) {
		msgType = ProtocalNo.SOCIAL_SEND_MESSAGE;
		this.msgId = msgId;
		this.code = code;
	}

	public SendMessageResponse(int msgId, int code, long time) {
		msgType = ProtocalNo.SOCIAL_SEND_MESSAGE;
		this.msgId = msgId;
		this.code = code;
		this.time = time;
	}

}
