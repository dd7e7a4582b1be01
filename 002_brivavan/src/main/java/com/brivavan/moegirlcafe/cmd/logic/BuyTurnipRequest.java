/*
 * Asks to buy turnips for the user in userId, giving a buyFrom value and a sum, under the
 * turnip-purchase protocol number.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BuyTurnipRequest extends Request {

	public int buyFrom;
	public int sum;

	public BuyTurnipRequest() {
		super();
	}

	public BuyTurnipRequest(int msgId, int userId, int buyFrom, int sum) {
		super();
		this.msgType = ProtocalNo.SHOP_BUY_TURNIP;
		this.msgId = msgId;
		this.userId = userId;
		this.buyFrom = buyFrom;
		this.sum = sum;
	}

}
