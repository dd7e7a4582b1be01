/*
 * Result of an account-only bind under the bind-account protocol number. Its two error values have
 * the same numbers and names as the first two in the combined bind response.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 绑定账号响应
 */
public class BindAccountResponse extends Response {
	/** 这些账号已经被绑定过了 */
	public static final int ERROR_ACCOUNT_DUPLICATE = 1;
	/** 这个设备已经绑定过信息，无法再次绑定 */
	public static final int ERROR_ACCOUNT_ALREADY_BIND = 2;
				
	public BindAccountResponse() {
		
	}
		
	public BindAccountResponse(int iMsgId, int iCode) {
		this.msgType = ProtocalNo.USER_BIND_ACCOUNT;
		this.msgId = iMsgId;
		this.code = iCode;
	}

}
