/*
 * Request for a GM to add contest score to a player, tagged GM_ADD_CONTEST_SCORE. userId is the
 * sender inherited from Request, while addScoreUserId is the player whose score changes.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMAddContestScoreRequest extends Request {

	public String account = "";
	public String password = "";
	public int score;
	public int addScoreUserId;
	
	public GMAddContestScoreRequest() {

	}

	/**
	 * Arguments arrive as scoreUserId then score, the reverse of the field declarations; both are
	 * int, so a swapped call still compiles.
	 */
	public GMAddContestScoreRequest(int mid,int userId,String account,String password,int scoreUserId,int score) {
		msgType = ProtocalNo.GM_ADD_CONTEST_SCORE;
		this.msgId = mid;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.addScoreUserId = scoreUserId;
		this.score = score;
	}
}
