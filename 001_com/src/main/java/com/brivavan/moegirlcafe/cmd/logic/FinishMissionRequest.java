package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class FinishMissionRequest extends Request {
	public int missionId;
	public int childMissionId;

	public FinishMissionRequest() {
		super();
	}

	/**
	 * Pairs with FinishMissionResponse, which uses the same msgType 622.
	 */
	public FinishMissionRequest(int msgId, int userId, int missionId, int childMissionId) {
		super();
		this.msgType = 622;
		this.msgId = msgId;
		this.userId = userId;
		this.missionId = missionId;
		this.childMissionId = childMissionId;
	}
}
