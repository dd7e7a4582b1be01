/*
 * Request to sell turnips, giving a sellTo value and a quantity in sum, tagged SHOP_SELL_TURNIP;
 * both values are stored without checks.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/** 出卖萝卜 */
public class SellTurnipRequest extends Request {

	public int sellTo, sum;

	public SellTurnipRequest() {
	}

	public SellTurnipRequest(int msgId, int userId, int sellTo, int sum) {
		this.msgType = ProtocalNo.SHOP_SELL_TURNIP;
		this.msgId = msgId;
		this.userId = userId;
		this.sellTo = sellTo;
		this.sum = sum;
	}
}
