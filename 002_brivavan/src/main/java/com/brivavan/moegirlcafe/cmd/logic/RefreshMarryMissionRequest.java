/*
 * Request to refresh the mission of the marriage identified by marryId, tagged
 * USER_REFRESH_MARRY_MISSION, with a fromRequest flag.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RefreshMarryMissionRequest extends Request {

	private static final long serialVersionUID = 327050285L;

	public int marryId;
	public boolean fromRequest;

	public RefreshMarryMissionRequest() {

	}

	/**
	 * All four values go straight into the inherited and own fields, with no checks.
	 */
	public RefreshMarryMissionRequest(int msgId, int userId, int marryId, boolean fromRequest) {
		this.msgType = ProtocalNo.USER_REFRESH_MARRY_MISSION;
		this.msgId = msgId;
		this.userId = userId;
		this.marryId = marryId;
		this.fromRequest = fromRequest;
	}

}
