/*
 * GM request typed GM_ADD_REDEEM_LINK that carries account and password with a redeem name and
 * code, all stored as passed.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMAddRedeemLinkRequest extends Request {

	/**
	 * The strings start empty, so a no-argument instance has no null fields before it is filled.
	 */
	public String account = "";
	public String password = "";
	public String redeemName = "";
	public String redeemCode = "";
	
	public GMAddRedeemLinkRequest() {
	}

	public GMAddRedeemLinkRequest(int msgId, int userId, String account, String password, String redeemName, String redeemCode) {
		this.msgType = ProtocalNo.GM_ADD_REDEEM_LINK;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.redeemName = redeemName;
		this.redeemCode = redeemCode;
	}
	
}
