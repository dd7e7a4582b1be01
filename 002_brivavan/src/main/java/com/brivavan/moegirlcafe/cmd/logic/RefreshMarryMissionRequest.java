package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class RefreshMarryMissionRequest extends Request {

	private static final long serialVersionUID = 327050285L;

	public int marryId;
	public boolean fromRequest;

	public RefreshMarryMissionRequest() {

	}

	/**
	 * msgType 685, shared with RefreshMarryMissionResponse; fromRequest is sent as given.
	 */
	public RefreshMarryMissionRequest(int msgId, int userId, int marryId, boolean fromRequest) {
		this.msgType = 685;
		this.msgId = msgId;
		this.userId = userId;
		this.marryId = marryId;
		this.fromRequest = fromRequest;
	}

}
