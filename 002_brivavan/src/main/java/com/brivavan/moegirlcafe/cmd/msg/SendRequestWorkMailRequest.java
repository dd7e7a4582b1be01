/*
 * Request carrying a Mail, an int npcType and an isLocalOnly flag; the five-argument constructor
 * sets these plus msgType, msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendRequestWorkMailRequest extends Request {
	public Mail mail;
	public int npcType;
	public boolean isLocalOnly;

	/**
	 * Leaves mail null, npcType 0 and isLocalOnly false.
	 */
	public SendRequestWorkMailRequest() {
		super();
	}

	/**
	 * Pairs with SendRequestWorkMailResponse, which uses the same msgType 330.
	 */
	public SendRequestWorkMailRequest(int msgId, int userId, Mail mail, int npcType, boolean isLocalOnly) {
		super();
		this.msgType = ProtocalNo.SOCIAL_SEND_REQUEST_MAIL;
		this.msgId = msgId;
		this.userId = userId;
		// The Mail is kept by reference.
		this.mail = mail;
		this.npcType = npcType;
		this.isLocalOnly = isLocalOnly;
	}
}
