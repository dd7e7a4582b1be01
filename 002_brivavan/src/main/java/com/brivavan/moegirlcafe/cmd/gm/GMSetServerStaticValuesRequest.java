/*
 * GM request to set one server static value, given as a param name and a value, both strings, sent
 * with the GM account and password under GM_SET_STATIC_VALUES.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMSetServerStaticValuesRequest extends Request {

	public String account = "";
	public String password = "";

	/**
	 * Unlike account and password, param and value have no initializer, so the no-argument
	 * constructor leaves them null.
	 */
	public String param;
	public String value;

	public GMSetServerStaticValuesRequest() {

	}

	public GMSetServerStaticValuesRequest(int msgId, int userId, String account, String password, String param, String value ) {
		msgType = ProtocalNo.GM_SET_STATIC_VALUES;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;

		this.param = param;
		this.value = value;
	}

}
