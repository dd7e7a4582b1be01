/*
 * Reply to the switch-server-team request under GM_SWITCH_SERVER_TEAM, with only the echoed msgId
 * and a result code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMSwitchServerTeamResponse extends Response {

	public GMSwitchServerTeamResponse() {
	}

	public GMSwitchServerTeamResponse(int msgId, int errorCode) {
		msgType = ProtocalNo.GM_SWITCH_SERVER_TEAM;
		this.msgId = msgId;
		this.code = errorCode;
	}

}
