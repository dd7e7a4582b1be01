package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class BindIDNumberCheckResponse extends Response {
	 //无参数
				
	public BindIDNumberCheckResponse() {
		
	}
		
	/**
	 * There is no payload; only code carries the result of the check.
	 */
	public BindIDNumberCheckResponse(int iMsgId, int iCode) {
		this.msgType = 1070;
		this.msgId = iMsgId;
		this.code = iCode;
	}

}
