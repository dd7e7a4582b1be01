package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Request;

public class SendGraduatePackageRequest extends Request {

	private static final long serialVersionUID = -1131850439;

	public int apprenticeId;
	public int packageId;
	
	public SendGraduatePackageRequest() {
	}

	/**
	 * Message type 1062. apprenticeId and packageId are passed through without any range check.
	 */
	public SendGraduatePackageRequest(int msgId, int userId, int apprenticeId, int packageId) {
		this.msgType = 1062;
		this.msgId = msgId;
		this.userId = userId;
		this.apprenticeId = apprenticeId;
		this.packageId = packageId;
	}
}
