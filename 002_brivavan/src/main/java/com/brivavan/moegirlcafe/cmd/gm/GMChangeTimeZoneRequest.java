/*
 * Request to set the time zone of the player playerId to an int timeZone value, sent with the GM's
 * credentials and tagged GM_CHANGE_TIMEZONE.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMChangeTimeZoneRequest extends Request {

	public String account = "";
	public String password = "";
	public String chatWord = "";
	public int timeZone;
	public int playerId;

	public GMChangeTimeZoneRequest() {

	}

	public GMChangeTimeZoneRequest(int msgId, int userId, String account, String password, int playerId,
			int timeZone) {
		msgType = ProtocalNo.GM_CHANGE_TIMEZONE;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.playerId = playerId;
		this.timeZone = timeZone;
	}
}
