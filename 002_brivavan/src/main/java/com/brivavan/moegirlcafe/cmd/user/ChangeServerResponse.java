/*
 * Reply to a change-server request, holding only the message id and result code under the same
 * protocol number.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeServerResponse extends Response {
	 //无参数
				
	public ChangeServerResponse() {
		
	}
		
	public ChangeServerResponse(int iMsgId, int iCode) {
		this.msgType = ProtocalNo.USER_CHANGE_SERVER;
		this.msgId = iMsgId;
		this.code = iCode;
	}

}
