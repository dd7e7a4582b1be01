package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.cmd.Response;

public class GetMyRevenueResponse extends Response {
	public int coins;

	public GetMyRevenueResponse() {
		super();
		this.msgType = 369;
	}
}
