/*
 * Reply to the add-contest-score request, sharing GM_ADD_CONTEST_SCORE and carrying the echoed
 * msgId and a result code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMAddContestScoreResponse extends Response {

	public GMAddContestScoreResponse() {
	}

	public GMAddContestScoreResponse(int msgId, int code) {
		msgType = ProtocalNo.GM_ADD_CONTEST_SCORE;
		this.msgId = msgId;
		this.code = code;
	}

}
