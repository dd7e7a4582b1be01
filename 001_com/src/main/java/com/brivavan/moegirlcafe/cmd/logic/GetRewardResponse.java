package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class GetRewardResponse extends Response {

	public GetRewardResponse() {
		super();
		this.msgType = 1012;
	}
}
