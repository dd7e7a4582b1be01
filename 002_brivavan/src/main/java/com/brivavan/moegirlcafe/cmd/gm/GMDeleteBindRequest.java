/*
 * Request to remove the account binding of the player playerId, sent with the GM's account and
 * password and tagged GM_DELETE_BIND.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMDeleteBindRequest extends Request {

	public String account = "";
	public String password = "";
	public String chatWord = "";
	public int playerId;
	
	public GMDeleteBindRequest() {

	}

	public GMDeleteBindRequest(int msgId, int userId, String account, String password, int playerId) {
		msgType = ProtocalNo.GM_DELETE_BIND;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.playerId = playerId;
	}
}
