/*
 * Request to accept the mission named by missionId, built with the inherited msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AcceptMissionRequest extends Request {
	public int missionId;

	/**
	 * Leaves msgType and missionId at their defaults, so the caller must set both.
	 */
	public AcceptMissionRequest() {
		super();
	}

	/**
	 * Pairs with AcceptMissionResponse, which uses the same msgType 629.
	 */
	public AcceptMissionRequest(int msgId, int userId, int missionId) {
		super();
		this.msgType = ProtocalNo.USER_ACCEPT_MISSION;
		this.msgId = msgId;
		this.userId = userId;
		this.missionId = missionId;
	}
}
