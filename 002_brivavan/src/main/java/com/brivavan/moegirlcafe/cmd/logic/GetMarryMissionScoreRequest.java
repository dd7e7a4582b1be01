/*
 * Asks for the marriage-mission score tied to marryId, sent under the get-marry-mission-score
 * protocol number with the sender in userId.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetMarryMissionScoreRequest extends Request {

	public int marryId;

	public GetMarryMissionScoreRequest() {
		super();
	}

	public GetMarryMissionScoreRequest(int msgId, int userId, int marryId) {
		super();
		this.msgType = ProtocalNo.USER_GET_MARRY_MISSION_SCORE;
		this.msgId = msgId;
		this.userId = userId;
		this.marryId = marryId;
	}

}
