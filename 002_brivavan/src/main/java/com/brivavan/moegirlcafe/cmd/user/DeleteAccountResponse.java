/*
 * Reply to account deletion with only the message id and result code under the delete protocol
 * number.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DeleteAccountResponse extends Response {
	 //无参数
				
	public DeleteAccountResponse() {
		
	}
		
	public DeleteAccountResponse(int iMsgId, int iCode) {
		this.msgType = ProtocalNo.USER_DELETE_ACCOUNT;
		this.msgId = iMsgId;
		this.code = iCode;
	}

}
