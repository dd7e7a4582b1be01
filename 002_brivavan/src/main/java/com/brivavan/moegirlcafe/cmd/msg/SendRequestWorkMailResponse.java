/*
 * Reply whose only field of its own is socialPt, which stays 0 until a handler sets it.
 */
package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendRequestWorkMailResponse extends Response {
	public int socialPt;

	/**
	 * Message type 330, the reply to SendRequestWorkMailRequest.
	 */
	public SendRequestWorkMailResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_SEND_REQUEST_MAIL;
	}
}
