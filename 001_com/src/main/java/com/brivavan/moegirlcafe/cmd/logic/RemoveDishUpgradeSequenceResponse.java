package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class RemoveDishUpgradeSequenceResponse extends Response {

	public RemoveDishUpgradeSequenceResponse() {
		super();
		this.msgType = 715;
	}
}
