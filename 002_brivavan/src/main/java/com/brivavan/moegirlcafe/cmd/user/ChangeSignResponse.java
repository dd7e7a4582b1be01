/*
 * Reply to a sign change under the change-sign protocol number.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeSignResponse extends Response {
	 public String realContent = "";
				
	public ChangeSignResponse() {
		
	}
		
	/**
	 * realContent is not set here and stays "" until it is assigned after construction.
	 */
	public ChangeSignResponse(int iMsgId, int iCode) {
		this.msgType = ProtocalNo.USER_CHANGE_SIGN;
		this.msgId = iMsgId;
		this.code = iCode;
	}

}
