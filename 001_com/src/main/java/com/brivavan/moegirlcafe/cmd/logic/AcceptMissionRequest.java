package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class AcceptMissionRequest extends Request {
	public int missionId;

	public AcceptMissionRequest() {
		super();
	}

	/**
	 * Pairs with AcceptMissionResponse, which uses the same msgType 629.
	 */
	public AcceptMissionRequest(int msgId, int userId, int missionId) {
		super();
		this.msgType = 629;
		this.msgId = msgId;
		this.userId = userId;
		this.missionId = missionId;
	}
}
