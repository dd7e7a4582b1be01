package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMAddFamilyContestScoreResponse extends Response {

	public GMAddFamilyContestScoreResponse() {
	}

	public GMAddFamilyContestScoreResponse(int msgId, int code) {
		// Same msgType 1248 as GMAddFamilyContestScoreRequest, pairing reply with request.
		msgType = 1248;
		this.msgId = msgId;
		this.code = code;
	}

}
