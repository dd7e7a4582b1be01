/*
 * Request message with a single mission id, typed USER_CHECK_MISSION when built with the full
 * constructor.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CheckMissionRequest extends Request {
	public int missionId;

	public CheckMissionRequest() {
		// Leaves missionId at 0 and assigns no message type here.
		super();
	}

	/**
	 * Pairs with CheckMissionResponse, which uses the same msgType 621.
	 */
	public CheckMissionRequest(int msgId, int userId, int missionId) {
		super();
		this.msgType = ProtocalNo.USER_CHECK_MISSION;
		this.msgId = msgId;
		this.userId = userId;
		this.missionId = missionId;
	}
}
