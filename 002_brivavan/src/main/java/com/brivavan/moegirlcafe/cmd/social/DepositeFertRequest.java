/*
 * Request depositing fertilizer for a user; sum is the amount and is stored without any range
 * check.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DepositeFertRequest extends Request {

	public int sum;

	public DepositeFertRequest() {
	}

	public DepositeFertRequest(int msgId, int userId, int sum) {
		super();
		this.msgType = ProtocalNo.SOCIAL_DEPOSIT_FERT;
		this.userId = userId;
		this.msgId = msgId;
		this.sum = sum;
	}

}
