package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class HelpWithResearchResponse extends Response {
	public HelpWithResearchResponse() {
		super();
		this.msgType = 351;
	}
}
