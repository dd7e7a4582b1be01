/*
 * Reply for the USER_FILL_USERINFO message; it declares no fields beyond those of Response.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FillUserInfoResponse extends Response {
	/**
	 * Message type 602.
	 */
	public FillUserInfoResponse() {
		super();
		this.msgType = ProtocalNo.USER_FILL_USERINFO;
	}
}
