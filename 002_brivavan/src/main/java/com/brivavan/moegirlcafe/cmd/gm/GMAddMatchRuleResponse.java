package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMAddMatchRuleResponse extends Response {

	public GMAddMatchRuleResponse() {

	}

	public GMAddMatchRuleResponse(int msgId, int code) {
		// Same msgType 1224 as GMAddMatchRuleRequest, pairing reply with request.
		msgType = 1224;
		this.msgId = msgId;
		this.code = code;
	}

}
