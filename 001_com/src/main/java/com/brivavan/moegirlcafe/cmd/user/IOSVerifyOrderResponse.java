/*
 * Reply to the order verification, with no fields of its own beyond those of Response.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class IOSVerifyOrderResponse extends Response {
	/**
	 * Message type 699, the reply to IOSVerifyOrderRequest.
	 */
	public IOSVerifyOrderResponse() {
		super();
		this.msgType = ProtocalNo.USER_CHECK_IOS_ORDER;
	}
}
