package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMClearMessageRequest extends Request {
	
	public String account = "";
	public String password = "";
	public int clearUserId;
	
	public GMClearMessageRequest() {
	}

	/**
	 * Message type 1249, as its response. The account, password and the user id to clear are stored
	 * exactly as passed.
	 */
	public GMClearMessageRequest(int msgId, int userId, String account, String password, int clearUserId) {
		this.msgType = ProtocalNo.GM_CLEAR_MESSAGE;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.clearUserId = clearUserId;
	}
	
}
