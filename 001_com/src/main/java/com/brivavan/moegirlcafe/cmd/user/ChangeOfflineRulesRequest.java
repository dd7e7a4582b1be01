/*
 * Request that sends one boolean, offline, for changing offline rules; it reads false when the
 * empty constructor is used.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeOfflineRulesRequest extends Request {
	public boolean offline;

	public ChangeOfflineRulesRequest() {
		super();
	}

	/**
	 * Pairs with ChangeOfflineRulesResponse, which uses the same msgType 669.
	 */
	public ChangeOfflineRulesRequest(int msgId, int userId, boolean offline) {
		super();
		this.msgType = ProtocalNo.USER_CHANGE_OFFLINE_RULES;
		this.msgId = msgId;
		this.userId = userId;
		this.offline = offline;
	}
}
