package com.brivavan.moegirlcafe.cmd.internal;

import com.brivavan.moegirlcafe.cmd.Response;

/**
 * Reply to the transfer request with type 7. It carries only msgId and code.
 */
public class InternalTransferUserGameDataResponse extends Response {

	public InternalTransferUserGameDataResponse() {
		super();
	}

	public InternalTransferUserGameDataResponse(int msgId, int code) {
		super();
		this.msgType = 7;
		this.msgId = msgId;
		this.code = code;
	}

}
