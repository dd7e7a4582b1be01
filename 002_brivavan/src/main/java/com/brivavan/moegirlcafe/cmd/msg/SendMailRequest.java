/*
 * Request carrying one Mail object and an isOnline flag; the four-argument constructor fills both
 * along with msgType, msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendMailRequest extends Request {
	public Mail mail;
	public boolean isOnline;

	public SendMailRequest() {
		super();
	}

	/**
	 * Pairs with SendMailResponse, which uses the same msgType 315.
	 */
	public SendMailRequest(int msgId, int userId, Mail mail, boolean isOnline) {
		super();
		this.msgType = ProtocalNo.SOCIAL_SEND_MAIL;
		this.msgId = msgId;
		this.userId = userId;
		// Stored by reference, not copied.
		this.mail = mail;
		this.isOnline = isOnline;
	}
}
