/*
 * Request naming a single mail by uuid along with an int status, built through the four-argument
 * constructor.
 */
package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetMailRewardRequest extends Request {
	public String uuid;
	public int status;

	/**
	 * Leaves uuid null, status 0 and msgType as Request's constructor sets it.
	 */
	public GetMailRewardRequest() {
		super();
	}

	/**
	 * Pairs with GetMailRewardResponse, which uses the same msgType 332.
	 */
	public GetMailRewardRequest(int msgId, int userId, String uuid, int status) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_MAIL_REWARD;
		this.msgId = msgId;
		this.userId = userId;
		this.uuid = uuid;
		this.status = status;
	}
}
