/*
 * Reply for the USER_OFFLINE_REVNUE message; it declares no fields beyond those of Response.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class OfflineRevnueResponse extends Response {
	/**
	 * Message type 636.
	 */
	public OfflineRevnueResponse() {
		super();
		this.msgType = ProtocalNo.USER_OFFLINE_REVNUE;
	}
}
