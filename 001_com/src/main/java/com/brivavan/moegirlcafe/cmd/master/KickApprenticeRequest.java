/*
 * Request tagged USER_KICK_DISCIPLE that names one apprenticeId; the full constructor also sets
 * the inherited msgType, msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class KickApprenticeRequest extends Request {
	private static final long serialVersionUID = 442738068L;
	/**
	 * 学生id
	 */
	public int apprenticeId;

	/**
	 * apprenticeId stays 0 and msgType is not set here.
	 */
	public KickApprenticeRequest() {
		super();
	}

	public KickApprenticeRequest(int msgId, int userId, int apprenticeId) {
		super();
		this.msgType = ProtocalNo.USER_KICK_DISCIPLE;
		this.msgId = msgId;
		this.userId = userId;
		this.apprenticeId = apprenticeId;
	}
}
