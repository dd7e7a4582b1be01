/*
 * Request for a GM to add contest score to a family rather than a single player, naming the family
 * id and an int date, tagged GM_ADD_FAMILY_CONTEST_SCORE.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMAddFamilyContestScoreRequest extends Request {

	public String account = "";
	public String password = "";
	public int score;
	public int date;
	public int familyId;

	public GMAddFamilyContestScoreRequest() {

	}

	/**
	 * The constructor takes date, familyId and score in that order, unlike the field order of
	 * score, date and familyId. All three are int, so a mixed-up call compiles without error.
	 */
	public GMAddFamilyContestScoreRequest(int mid, int userId, String account, String password, int date,
			int familyId, int score) {
		msgType = ProtocalNo.GM_ADD_FAMILY_CONTEST_SCORE;
		msgId = mid;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.date = date;
		this.familyId = familyId;
		this.score = score;
	}
}
