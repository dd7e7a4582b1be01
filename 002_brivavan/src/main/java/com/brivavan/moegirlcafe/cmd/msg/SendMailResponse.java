/*
 * Reply holding a socialPt int, 0 until set, and a Mail named response, null until set.
 */
package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendMailResponse extends Response {
	public int socialPt;
	public Mail response;

	/**
	 * Message type 315, the reply to SendMailRequest.
	 */
	public SendMailResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_SEND_MAIL;
	}
}
