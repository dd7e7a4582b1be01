/*
 * Reply to a fertilizer deposit, carrying the result code and the remaining amount.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DepositeFertResponse extends Response {

	public int remain;

	public DepositeFertResponse() {
	}

	public DepositeFertResponse(int msgId, int code, int gamePoint) {
		super();
		this.msgType = ProtocalNo.SOCIAL_DEPOSIT_FERT;
		this.msgId = msgId;
		this.code = code;
		// The gamePoint argument is stored unchanged as remain.
		this.remain = gamePoint;

	}
}
