/*
 * GM request naming one user, handleUserId, for the unbind-phone action, stamped GM_UNBIND_PHONE
 * and sent with the GM account and password.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMUnbindPhoneRequest extends Request {

	public String account = "";
	public String password = "";
	public int handleUserId;

	public GMUnbindPhoneRequest() {

	}

	public GMUnbindPhoneRequest(int msgId, int userId, String account, String password,
			int handleUserId) {
		msgType = ProtocalNo.GM_UNBIND_PHONE;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;

		this.handleUserId = handleUserId;
	}

}
