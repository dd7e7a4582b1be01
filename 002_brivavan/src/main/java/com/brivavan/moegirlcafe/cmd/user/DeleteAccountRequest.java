/*
 * Asks for the sender's account to be deleted, carrying an account token in addition to the
 * inherited user id.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DeleteAccountRequest extends Request {
	public String token = ""; //账号token
				
	public DeleteAccountRequest() {
		
	}
		
	public DeleteAccountRequest(int iMsgId, int iUserId, String iToken) {
		this.msgType = ProtocalNo.USER_DELETE_ACCOUNT;
		this.msgId = iMsgId;
		this.userId = iUserId;
		// A null token is sent as "".
		if (iToken != null) {
			this.token = iToken;
		}
	}

}
