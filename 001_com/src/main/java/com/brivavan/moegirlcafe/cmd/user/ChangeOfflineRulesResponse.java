package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class ChangeOfflineRulesResponse extends Response {
	/**
	 * Message type 669, the reply to ChangeOfflineRulesRequest.
	 */
	public ChangeOfflineRulesResponse() {
		super();
		this.msgType = 669;
	}
}
