package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;

public class DepositeFertRequest extends Request {

	public int sum;

	public DepositeFertRequest() {
	}

	/**
	 * Type 3011, shared with DepositeFertResponse, which reports what remains.
	 */
	public DepositeFertRequest(int msgId, int userId, int sum) {
		super();
		this.msgType = 3011;
		this.userId = userId;
		this.msgId = msgId;
		this.sum = sum;
	}

}
