package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class ChangeServerResponse extends Response {
	 //无参数
				
	public ChangeServerResponse() {
		
	}
		
	/**
	 * Like the request, 697 with no extra fields; only code matters.
	 */
	public ChangeServerResponse(int iMsgId, int iCode) {
		this.msgType = 697;
		this.msgId = iMsgId;
		this.code = iCode;
	}

}
