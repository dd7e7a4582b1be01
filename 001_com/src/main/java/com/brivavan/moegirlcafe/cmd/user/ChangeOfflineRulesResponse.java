/*
 * Empty reply setting USER_CHANGE_OFFLINE_RULES as its message type, with no other fields.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeOfflineRulesResponse extends Response {
	/**
	 * Message type 669, the reply to ChangeOfflineRulesRequest.
	 */
	public ChangeOfflineRulesResponse() {
		super();
		this.msgType = ProtocalNo.USER_CHANGE_OFFLINE_RULES;
	}
}
