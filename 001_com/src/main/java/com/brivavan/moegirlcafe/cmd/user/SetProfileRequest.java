/*
 * Request message carrying profile values (gender, age, phone, qq, email and a visible string),
 * tagged USER_SET_PROFILE by the full constructor.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SetProfileRequest extends Request {
	public int gender;
	public int age;
	public String phone;
	public String qq;
	public String email;
	public String visible;

	/**
	 * Sets no msgType here, and the string fields stay null until assigned.
	 */
	public SetProfileRequest() {
		super();
	}

	/**
	 * Pairs with SetProfileResponse, which uses the same msgType 639.
	 */
	public SetProfileRequest(int msgId, int userId, int gender, int age, String phone, String qq, String email, String visible) {
		super();
		this.msgType = ProtocalNo.USER_SET_PROFILE;
		this.msgId = msgId;
		this.userId = userId;
		this.gender = gender;
		this.age = age;
		this.phone = phone;
		this.qq = qq;
		this.email = email;
		this.visible = visible;
	}
}
