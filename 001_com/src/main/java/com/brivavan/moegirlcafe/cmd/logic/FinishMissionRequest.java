/*
 * Request message for USER_FINISH_MISSION naming a mission id and a child mission id.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FinishMissionRequest extends Request {
	public int missionId;
	public int childMissionId;

	public FinishMissionRequest() {
		// Both ids stay 0 and msgType is not assigned by this constructor.
		super();
	}

	/**
	 * Pairs with FinishMissionResponse, which uses the same msgType 622.
	 */
	public FinishMissionRequest(int msgId, int userId, int missionId, int childMissionId) {
		super();
		this.msgType = ProtocalNo.USER_FINISH_MISSION;
		this.msgId = msgId;
		this.userId = userId;
		this.missionId = missionId;
		this.childMissionId = childMissionId;
	}
}
