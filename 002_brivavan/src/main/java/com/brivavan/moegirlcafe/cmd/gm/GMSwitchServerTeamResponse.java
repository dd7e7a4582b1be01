package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMSwitchServerTeamResponse extends Response {

	public GMSwitchServerTeamResponse() {
	}

	/**
	 * Uses msgType 1226, the same number as GMSwitchServerTeamRequest.
	 */
	public GMSwitchServerTeamResponse(int msgId, int errorCode) {
		msgType = 1226;
		this.msgId = msgId;
		this.code = errorCode;
	}

}
