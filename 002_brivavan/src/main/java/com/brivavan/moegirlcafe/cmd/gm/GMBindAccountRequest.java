/*
 * Request to bind an account to a player or to change a bound password, selected by type and
 * tagged GM_BIND_ACCOUNT. account and password are the sender's own credentials, while bindUserId,
 * bindAccount and bindPassword describe the target.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMBindAccountRequest extends Request {

	/**
	 * type takes TYPE_BIND (0) or TYPE_CHANGE_PASS (1); the constructor stores whatever int it
	 * receives without checking the range.
	 */
	public final static int TYPE_BIND = 0;
	public final static int TYPE_CHANGE_PASS = 1;

	public String account = "";
	public String password = "";
	
	public String bindAccount = "";
	public String bindPassword = "";
	
	public int bindUserId;
	
	public int type;

	public GMBindAccountRequest() {

	}

	public GMBindAccountRequest(int msgId,int userId,String account,String password,int type,int bindUserId,String bindAccount,String bindPassword) {
		msgType = ProtocalNo.GM_BIND_ACCOUNT;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.type = type;
		this.bindUserId = bindUserId;
		this.bindAccount = bindAccount;
		this.bindPassword = bindPassword;
	}

}
