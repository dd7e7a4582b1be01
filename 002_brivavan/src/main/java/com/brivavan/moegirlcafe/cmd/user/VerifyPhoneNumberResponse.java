/*
 * Answers phone verification with a result code and whether the phone ended up bound.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class VerifyPhoneNumberResponse extends Response {
	/**
	 * Refusal value 1, used when changing the bound phone again within 24 hours.
	 */
	public static final int ERROR_CHANGE_BIND_LESS_THAN_24HOUR = 1;
	public boolean binded;
	
	public VerifyPhoneNumberResponse() {
		super();
	}
	
	public VerifyPhoneNumberResponse(int id, int code, boolean bind) {
		super();
		msgType = ProtocalNo.USER_VERIFY_PHONE_NUMBER;
		msgId = id;
		this.code = code;
		binded = bind;
	}
}
