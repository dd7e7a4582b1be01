package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Response;

public class LockApprenticeResponse extends Response {

	private static final long serialVersionUID = 892912092;
	
	public final static int ERROR_APPRENTICE_NOT_EXISTS = 1;
	
	public LockApprenticeResponse() {
	}

	public LockApprenticeResponse(int msgId, int code) {
		// Message type 1065. Code 1 means the apprentice does not exist.
		this.msgType = 1065;
		this.msgId = msgId;
		this.code = code;
	}
}
