package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class DeleteAccountResponse extends Response {
	 //无参数
				
	public DeleteAccountResponse() {
		
	}
		
	/**
	 * No payload; code alone reports the outcome of msgType 696.
	 */
	public DeleteAccountResponse(int iMsgId, int iCode) {
		this.msgType = 696;
		this.msgId = iMsgId;
		this.code = iCode;
	}

}
