/*
 * Reply to the identity-number check, holding only the message id and a result code under the
 * check protocol number.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BindIDNumberCheckResponse extends Response {
	 //无参数
				
	public BindIDNumberCheckResponse() {
		
	}
		
	public BindIDNumberCheckResponse(int iMsgId, int iCode) {
		this.msgType = ProtocalNo.USER_BIND_ID_NUMBER_CHECK;
		this.msgId = iMsgId;
		this.code = iCode;
	}

}
