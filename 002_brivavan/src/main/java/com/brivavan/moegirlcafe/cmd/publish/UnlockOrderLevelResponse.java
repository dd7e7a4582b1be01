/*
 * Reply to an unlock-order-level request, reporting the daily order and supply counts remaining
 * along with the result code.
 */
package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UnlockOrderLevelResponse extends Response {

	public int dailyOrderRemain;
	public int dailySupplyRemain;

	public UnlockOrderLevelResponse() {
	}

	public UnlockOrderLevelResponse(int msgId, int code, int dailyOrderRemain, int dailySupplyRemain) {
		msgType = ProtocalNo.SOCIAL_UNLOCK_ORDER_LEVEL;
		this.msgId = msgId;
		this.code = code;
		this.dailyOrderRemain = dailyOrderRemain;
		this.dailySupplyRemain = dailySupplyRemain;
	}

}
