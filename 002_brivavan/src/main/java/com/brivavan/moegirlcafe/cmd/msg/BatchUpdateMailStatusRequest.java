/*
 * Request carrying a list of mail uuids and a list of status values for one batch update.
 */
package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class BatchUpdateMailStatusRequest extends Request {
	public ArrayList<String> mailsUuid;
	/**
	 * Nothing here checks that this list matches mailsUuid in length.
	 */
	public ArrayList<Integer> allStatus;

	public BatchUpdateMailStatusRequest() {
		super();
	}

	/**
	 * Pairs with BatchUpdateMailStatusResponse, which uses the same msgType 374.
	 */
	public BatchUpdateMailStatusRequest(int msgId, int userId, ArrayList<String> mailsUuid, ArrayList<Integer> allStatus) {
		super();
		this.msgType = ProtocalNo.SOCIAL_BATCH_UPDATE_MAIL_STATUS;
		this.msgId = msgId;
		this.userId = userId;
		// The lists are kept by reference, not copied.
		this.mailsUuid = mailsUuid;
		this.allStatus = allStatus;
	}
}
