/*
 * Request naming one mail by uuid with two ints, type and status; the full constructor sets them
 * with msgType, msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UpdateMailStatusRequest extends Request {
	public String uuid;
	public int type;
	public int status;

	/**
	 * Leaves uuid null and both ints 0.
	 */
	public UpdateMailStatusRequest() {
		super();
	}

	/**
	 * Pairs with UpdateMailStatusResponse, which uses the same msgType 318.
	 */
	public UpdateMailStatusRequest(int msgId, int userId, String uuid, int type, int status) {
		super();
		this.msgType = ProtocalNo.SOCIAL_UPDATE_MAIL_STATUS;
		this.msgId = msgId;
		this.userId = userId;
		this.uuid = uuid;
		this.type = type;
		this.status = status;
	}
}
