package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

/**
 * Message type 686. marryId selects whose mission score is asked for.
 */
public class GetMarryMissionScoreRequest extends Request {

	public int marryId;

	public GetMarryMissionScoreRequest() {
		super();
	}

	public GetMarryMissionScoreRequest(int msgId, int userId, int marryId) {
		super();
		this.msgType = 686;
		this.msgId = msgId;
		this.userId = userId;
		this.marryId = marryId;
	}

}
