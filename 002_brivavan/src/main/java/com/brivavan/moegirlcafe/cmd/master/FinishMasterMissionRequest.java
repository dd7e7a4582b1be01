/*
 * Asks the server to finish the master mission with the given missionId for the given user, tagged
 * with ProtocalNo.USER_FINISH_MASTER_MISSION.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FinishMasterMissionRequest extends Request {

	/**
	 * Java serialization compares this value when it reads back a stored instance of this class.
	 */
	private static final long serialVersionUID = -915847389;

	public int missionId;
	
	public FinishMasterMissionRequest() {
	}

	public FinishMasterMissionRequest(int msgId, int userId, int missionId) {
		this.msgType = ProtocalNo.USER_FINISH_MASTER_MISSION;
		this.msgId = msgId;
		this.userId = userId;
		this.missionId = missionId;
	}
}
