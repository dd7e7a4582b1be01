/*
 * GM request stamped GM_SWITCH_SERVER_TEAM, carrying the GM account and password and one int,
 * openTeam.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMSwitchServerTeamRequest extends Request {

	public String account = "";
	public String password = "";
	/**
	 * Stored exactly as passed; no range is enforced in this class.
	 */
	public int openTeam;

	public GMSwitchServerTeamRequest() {

	}

	public GMSwitchServerTeamRequest(int msgId, int userId, String account, String password, int openTeam) {
		msgType = ProtocalNo.GM_SWITCH_SERVER_TEAM;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;

		this.openTeam = openTeam;
	}

}
