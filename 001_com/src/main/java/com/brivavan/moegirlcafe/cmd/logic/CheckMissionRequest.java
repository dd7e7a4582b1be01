package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class CheckMissionRequest extends Request {
	public int missionId;

	public CheckMissionRequest() {
		super();
	}

	/**
	 * Pairs with CheckMissionResponse, which uses the same msgType 621.
	 */
	public CheckMissionRequest(int msgId, int userId, int missionId) {
		super();
		this.msgType = 621;
		this.msgId = msgId;
		this.userId = userId;
		this.missionId = missionId;
	}
}
