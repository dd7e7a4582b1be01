package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMAddContestScoreResponse extends Response {

	public GMAddContestScoreResponse() {
	}

	public GMAddContestScoreResponse(int msgId, int code) {
		// Same msgType 1228 as GMAddContestScoreRequest, pairing reply with request.
		msgType = 1228;
		this.msgId = msgId;
		this.code = code;
	}

}
