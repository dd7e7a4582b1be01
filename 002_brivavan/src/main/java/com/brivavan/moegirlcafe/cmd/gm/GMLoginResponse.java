package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMLoginResponse extends Response {
	public static final int ERROR_WRONG_PWD = 1;
	public GMLoginResponse() {
	}

	/**
	 * errorCode goes into the inherited code field; ERROR_WRONG_PWD is one value it can hold.
	 */
	public GMLoginResponse(int msgId, int errorCode) {
		msgType = 1225;
		this.msgId = msgId;
		this.code = errorCode;
	}

}
