/*
 * Empty reply carrying only the USER_BIND_PHONE_NUMBER message type, with no payload fields.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BindPhoneNumberResponse extends Response {
	/**
	 * Message type 646, the reply to BindPhoneNumberRequest.
	 */
	public BindPhoneNumberResponse() {
		super();
		this.msgType = ProtocalNo.USER_BIND_PHONE_NUMBER;
	}
}
