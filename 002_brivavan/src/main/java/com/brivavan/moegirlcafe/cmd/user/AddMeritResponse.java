/*
 * Answers the add-merit request under the same protocol number, carrying nothing but the message
 * id and a result code.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AddMeritResponse extends Response {
	 //无参数
				
	public AddMeritResponse() {
		
	}
		
	public AddMeritResponse(int iMsgId, int iCode) {
		this.msgType = ProtocalNo.USER_ADD_MERIT;
		this.msgId = iMsgId;
		this.code = iCode;
	}

}
