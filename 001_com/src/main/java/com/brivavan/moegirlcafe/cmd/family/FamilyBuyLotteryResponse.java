package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;

public class FamilyBuyLotteryResponse extends Response {
	public int sum;
	public int remainSum;

	public FamilyBuyLotteryResponse() {
		super();
		this.msgType = 428;
	}
}
