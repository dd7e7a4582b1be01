/*
 * An apprentice's request to a master with a message text, tagged with
 * ProtocalNo.USER_SEND_APPRENTICE_REQUEST.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendApprenticeRequestRequest extends Request {

	private static final long serialVersionUID = 930815641;

	public String content = "";
	public int masterId;
	
	public SendApprenticeRequestRequest() {
	}

	public SendApprenticeRequestRequest(int msgId, int userId, int masterId,
			String content) {
		this.msgType = ProtocalNo.USER_SEND_APPRENTICE_REQUEST;
		this.msgId = msgId;
		this.userId = userId;
		this.masterId = masterId;
		// Stored exactly as passed, so a null argument replaces the empty-string default with
		// null.
		this.content = content;
	}
}
