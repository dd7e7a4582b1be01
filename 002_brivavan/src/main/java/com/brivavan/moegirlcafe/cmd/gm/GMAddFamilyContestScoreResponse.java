/*
 * Reply to the family contest score request, with the GM_ADD_FAMILY_CONTEST_SCORE type, the echoed
 * msgId and a result code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMAddFamilyContestScoreResponse extends Response {

	public GMAddFamilyContestScoreResponse() {
	}

	public GMAddFamilyContestScoreResponse(int msgId, int code) {
		msgType = ProtocalNo.GM_ADD_FAMILY_CONTEST_SCORE;
		this.msgId = msgId;
		this.code = code;
	}

}
