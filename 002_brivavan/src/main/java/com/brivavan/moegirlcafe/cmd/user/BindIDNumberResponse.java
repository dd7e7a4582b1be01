package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

/**
 * 绑定身份证
 */
public class BindIDNumberResponse extends Response {
				
	public BindIDNumberResponse() {
		
	}
		
	/**
	 * Defines no error constants; callers get only the raw code.
	 */
	public BindIDNumberResponse(int iMsgId, int iCode) {
		this.msgType = 693;
		this.msgId = iMsgId;
		this.code = iCode;
	}

}
