/*
 * Asks to send the graduation package packageId to the apprentice apprenticeId, tagged with
 * ProtocalNo.USER_SEND_GRADUATE_PACKAGE.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendGraduatePackageRequest extends Request {

	/**
	 * Java serialization compares this value when it reads back a stored instance of this class.
	 */
	private static final long serialVersionUID = -1131850439;

	public int apprenticeId;
	public int packageId;
	
	public SendGraduatePackageRequest() {
	}

	public SendGraduatePackageRequest(int msgId, int userId, int apprenticeId, int packageId) {
		this.msgType = ProtocalNo.USER_SEND_GRADUATE_PACKAGE;
		this.msgId = msgId;
		this.userId = userId;
		this.apprenticeId = apprenticeId;
		this.packageId = packageId;
	}
}
