/*
 * Asks the server to verify a phone number for the user, with a mode value passed through
 * unchanged.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class VerifyPhoneNumberRequest extends Request {
	public String phone;
	public int mode;
	
	public VerifyPhoneNumberRequest() {
		super();
		phone = "";
	}
	
	/**
	 * Uses super() rather than this(), so a null phone is stored as null instead of the empty
	 * default.
	 */
	public VerifyPhoneNumberRequest(int id, int userId, String phone, int mode) {
		super();
		msgType = ProtocalNo.USER_VERIFY_PHONE_NUMBER;
		msgId = id;
		this.userId = userId;
		this.phone = phone;
		this.mode = mode;
	}
}
