package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class BuyTurnipResponse extends Response {

	/**
	 * coins is a long, so it holds values beyond the int range. left stays an int.
	 */
	public long coins;
	public int left;

	public BuyTurnipResponse() {
		super();
	}

	public BuyTurnipResponse(int msgId, int code, long coins, int left) {
		super();
		this.msgType = 916;
		this.msgId = msgId;
		this.code = code;
		this.coins = coins;
		this.left = left;
	}

}
