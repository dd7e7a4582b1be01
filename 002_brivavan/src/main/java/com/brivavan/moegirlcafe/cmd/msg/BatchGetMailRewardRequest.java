/*
 * Request naming several mails by uuid string in one message; the full constructor fills every
 * field.
 */
package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class BatchGetMailRewardRequest extends Request {
	public ArrayList<String> mailsUuid;

	/**
	 * Leaves mailsUuid null and msgType as Request's constructor sets it, so callers must fill the
	 * fields themselves.
	 */
	public BatchGetMailRewardRequest() {
		super();
	}

	/**
	 * Pairs with BatchGetMailRewardResponse, which uses the same msgType 373.
	 */
	public BatchGetMailRewardRequest(int msgId, int userId, ArrayList<String> mailsUuid) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_BATCH_MAIL_REWARD;
		this.msgId = msgId;
		this.userId = userId;
		this.mailsUuid = mailsUuid;
	}
}
