/*
 * Reply to an identity-number bind. It defines no error constants of its own, so code is whatever
 * value the caller passes.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 绑定身份证
 */
public class BindIDNumberResponse extends Response {
				
	public BindIDNumberResponse() {
		
	}
		
	public BindIDNumberResponse(int iMsgId, int iCode) {
		this.msgType = ProtocalNo.USER_BIND_ID_NUMBER;
		this.msgId = iMsgId;
		this.code = iCode;
	}

}
