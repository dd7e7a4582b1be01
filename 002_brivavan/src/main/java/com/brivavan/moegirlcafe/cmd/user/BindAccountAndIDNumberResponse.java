/*
 * Result of the combined account and identity-number bind. The code field is copied from iCode,
 * and the three constants below are its named failure values.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 绑定账号和身份证响应
 */
public class BindAccountAndIDNumberResponse extends Response {
	/** 这些账号已经被绑定过了 */
	public static final int ERROR_ACCOUNT_DUPLICATE = 1;
	/** 这个设备已经绑定过信息，无法再次绑定 */
	public static final int ERROR_ACCOUNT_ALREADY_BIND = 2;
	/** 使用过的身份证太多了 */
	public static final int ERROR_ACCOUNT_TOO_MANY_ID = 3;
				
	public BindAccountAndIDNumberResponse() {
		
	}
		
	/**
	 * Sets the combined-bind protocol number, the same one the matching request uses.
	 */
	public BindAccountAndIDNumberResponse(int iMsgId, int iCode) {
		this.msgType = ProtocalNo.USER_BIND_ACCOUNT_AND_ID_NUMBER;
		this.msgId = iMsgId;
		this.code = iCode;
	}

}
