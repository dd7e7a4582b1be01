/*
 * GM request typed GM_CLEAR_MESSAGE_FROM that carries account and password and the int user id in
 * clearUserIdFrom; GMClearMessageFromResponse answers with the same type.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMClearMessageFromRequest extends Request {
	
	public String account = "";
	public String password = "";
	public int clearUserIdFrom;
	
	public GMClearMessageFromRequest() {
	}

	public GMClearMessageFromRequest(int msgId, int userId, String account, String password, int clearUserIdFrom) {
		this.msgType = ProtocalNo.GM_CLEAR_MESSAGE_FROM;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.clearUserIdFrom = clearUserIdFrom;
	}
	
}
