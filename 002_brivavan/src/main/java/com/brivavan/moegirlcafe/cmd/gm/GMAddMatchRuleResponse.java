/*
 * Reply to the add-match-rule request, tagged GM_ADD_MATCH_RULE, carrying the echoed msgId and a
 * result code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMAddMatchRuleResponse extends Response {

	public GMAddMatchRuleResponse() {

	}

	public GMAddMatchRuleResponse(int msgId, int code) {
		msgType = ProtocalNo.GM_ADD_MATCH_RULE;
		this.msgId = msgId;
		this.code = code;
	}

}
