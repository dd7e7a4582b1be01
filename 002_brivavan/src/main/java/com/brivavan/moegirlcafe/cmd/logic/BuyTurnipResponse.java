/*
 * Replies to a turnip purchase with a result code, a coins value and a left count. Because coins
 * is a long, it can hold values beyond the int range.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BuyTurnipResponse extends Response {

	public long coins;
	public int left;

	public BuyTurnipResponse() {
		super();
	}

	public BuyTurnipResponse(int msgId, int code, long coins, int left) {
		super();
		this.msgType = ProtocalNo.SHOP_BUY_TURNIP;
		this.msgId = msgId;
		this.code = code;
		this.coins = coins;
		this.left = left;
	}

}
