/*
 * Reply to a turnip sale, tagged SHOP_SELL_TURNIP, with a result code, the coins earned as a long
 * and the turnips left.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SellTurnipResponse extends Response {
	/** 获取的金币 */
	public long coins;
	/** 还剩多少块萝卜 */
	public int left;

	public SellTurnipResponse() {
	}

	public SellTurnipResponse(int msgId, int code, long coins, int left) {
		this.msgType = ProtocalNo.SHOP_SELL_TURNIP;
		this.msgId = msgId;
		this.code = code;
		this.coins = coins;
		this.left = left;
	}
}
