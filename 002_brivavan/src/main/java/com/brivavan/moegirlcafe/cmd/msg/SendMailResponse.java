package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.cmd.Response;

public class SendMailResponse extends Response {
	public int socialPt;
	public Mail response;

	/**
	 * Message type 315, the reply to SendMailRequest.
	 */
	public SendMailResponse() {
		super();
		this.msgType = 315;
	}
}
