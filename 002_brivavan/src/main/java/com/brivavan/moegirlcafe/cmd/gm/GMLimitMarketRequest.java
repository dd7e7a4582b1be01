/*
 * Request for a GM to put a market limit on the player blockUserId, sent with the GM's account and
 * password and tagged GM_LIMIT_MARKET.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMLimitMarketRequest extends Request {

	public String account = "";
	public String password = "";
	public int blockUserId;
	
	public GMLimitMarketRequest() {

	}

	public GMLimitMarketRequest(int msgId,int userId, String account, String password,int blockUserId) {
		msgType = ProtocalNo.GM_LIMIT_MARKET;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.blockUserId = blockUserId;
	}

}
