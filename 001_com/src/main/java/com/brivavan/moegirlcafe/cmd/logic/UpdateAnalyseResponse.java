package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class UpdateAnalyseResponse extends Response {

	public UpdateAnalyseResponse() {
		super();
		this.msgType = 663;
	}
}
