/*
 * GM request carrying a playerId and a checkIn string, stamped GM_UPDATE_CHECKIN and sent with the
 * GM account and password.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMUpdateCheckinRequest extends Request {

	public String account = "";
	public String password = "";
	public int playerId;
	public String chatWord = "";
	public String checkIn = "";

	public GMUpdateCheckinRequest() {

	}

	/**
	 * Only playerId and checkIn are taken here; chatWord keeps its empty-string default.
	 */
	public GMUpdateCheckinRequest(int msgId, int userId, String account, String password,
			int playerId, String checkIn) {
		msgType = ProtocalNo.GM_UPDATE_CHECKIN;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;

		this.playerId = playerId;
		this.checkIn = checkIn;
	}

}
