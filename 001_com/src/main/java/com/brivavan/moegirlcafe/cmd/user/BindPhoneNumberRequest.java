/*
 * Request to bind or unbind a phone number, carrying the phone, a verification code and a mode of
 * MODE_BIND, MODE_UNBIND or MODE_UNBIND_SOCIAL.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BindPhoneNumberRequest extends Request {
	/**
	 * 绑定手机号
	 */
	public static final int MODE_BIND = 0;
	public static final int MODE_UNBIND = 1;
	public static final int MODE_UNBIND_SOCIAL = 2;

	/**
	 * This is a result code, not a mode, even though it shares the value 1 with MODE_UNBIND.
	 */
	public static final int ERROR_CHANGE_BIND_LESS_THAN_24HOUR = 1;

	public String phone = "";
	public String verifyCode = "";
	public int mode;

	public BindPhoneNumberRequest() {
		super();
	}

	public BindPhoneNumberRequest(int msgId, int userId,String phone,String verifyCode,int mode){
		super();
		this.msgType = ProtocalNo.USER_BIND_PHONE_NUMBER;
		this.msgId = msgId;
		this.userId = userId;
		// Phone and verifyCode are stored as passed, so a null argument replaces the empty-string
		// default.
		this.phone = phone;
		this.verifyCode = verifyCode;
		this.mode = mode;
	}
}
