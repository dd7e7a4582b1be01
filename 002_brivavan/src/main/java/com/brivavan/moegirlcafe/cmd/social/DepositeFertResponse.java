package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class DepositeFertResponse extends Response {

	public int remain;

	public DepositeFertResponse() {
	}

	/**
	 * The gamePoint argument is reported to the client as remain.
	 */
	public DepositeFertResponse(int msgId, int code, int gamePoint) {
		super();
		this.msgType = 3011;
		this.msgId = msgId;
		this.code = code;
		this.remain = gamePoint;

	}
}
