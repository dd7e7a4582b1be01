/*
 * Response to player registration: a result code, optionally the player's GameData and two flags
 * for a first registration through Facebook or Google. Codes 100 to 106 below are its registration
 * result codes.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/** 玩家注册回应 **/
public class RegisterResponse extends Response {

	public final static int USER_DUPLICATE = 100;

	public final static int ACTIVATION_CODE_ILLEGAL = 101;

	public final static int CONTAINS_SENSITIVE_WORDS = 102;

	public final static int TOO_MANY_ACCOUNTS = 103;

	public final static int ERROR_NOT_ALLOW_GUEST_IN_CHINA = 104;

	public final static int REGISTER_TOO_FAST = 105;

	public final static int ERROR_PASSWORD_SIMPLE = 106;

	public boolean firstRegisterWithFacebook;

	public boolean firstRegisterWithGoogle;

	public GameData bean = new GameData();

	public RegisterResponse() {
		super();
	}

	/**
	 * Error path: leaves bean as the empty GameData and both flags false.
	 */
	public RegisterResponse(int msgId, int code) {
		super();
		this.msgType = ProtocalNo.USER_REGISTER;
		this.msgId = msgId;
		this.code = code;
	}

	public RegisterResponse(int msgId, int code, GameData bean, boolean firstRegisterWithFacebook,
			boolean firstRegisterWithGoogle) {
		super();
		this.msgType = ProtocalNo.USER_REGISTER;
		this.msgId = msgId;
		this.code = code;
		// bean is stored as passed, so a null GameData replaces the empty default.
		this.bean = bean;
		this.firstRegisterWithFacebook = firstRegisterWithFacebook;
		this.firstRegisterWithGoogle = firstRegisterWithGoogle;
	}

}
