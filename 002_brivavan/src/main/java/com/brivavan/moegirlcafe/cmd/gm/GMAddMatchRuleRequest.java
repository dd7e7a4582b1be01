/*
 * Request to add a match rule made of four rule strings plus a reward id, sent with GM credentials
 * under GM_ADD_MATCH_RULE. The strings default to empty, but the constructor copies its arguments
 * without null checks.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMAddMatchRuleRequest extends Request {

	public String account = "";
	public String password = "";
	/**
	 * The four rule strings are positional: matchRule0 to matchRule3 take the constructor's rule
	 * arguments in the same order.
	 */
	public String matchRule0 = "";
	public String matchRule1 = "";
	public String matchRule2 = "";
	public String matchRule3 = "";
	public int rewardId;

	public GMAddMatchRuleRequest() {

	}

	public GMAddMatchRuleRequest(int msgId, int userId, String account, String password, String matchRule0,
			String matchRule1, String matchRule2, String matchRule3, int rewardId) {
		msgType = ProtocalNo.GM_ADD_MATCH_RULE;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.matchRule0 = matchRule0;
		this.matchRule1 = matchRule1;
		this.matchRule2 = matchRule2;
		this.matchRule3 = matchRule3;
		this.rewardId = rewardId;
	}
}
