/*
 * Answers a registration with message type 601, a result code and, on success, the new player's
 * game state and which social sign-up was first used.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cmd.Response;

public class RegisterResponse extends Response {

	/**
	 * Refusal values for code, numbered 100 to 105, from a duplicate user through registering too
	 * fast.
	 */
	public static final int USER_DUPLICATE = 100;
	public static final int ACTIVATION_CODE_ILLEGAL = 101;
	public static final int CONTAINS_SENSITIVE_WORDS = 102;
	public static final int TOO_MANY_ACCOUNTS = 103;
	public static final int ERROR_NOT_ALLOW_GUEST_IN_CHINA = 104;
	public static final int REGISTER_TOO_FAST = 105;
	
	public GameData bean = new GameData();
	
	public boolean firstRegisterWithFacebook;
	public boolean firstRegisterWithGoogle;
	
	public RegisterResponse() {
		super();
	}

	/**
	 * Bare reply carrying only the code, with bean left as its empty default.
	 */
	public RegisterResponse(int id, int code) {
		super();
		this.msgType = 601;
		this.msgId = id;
		this.code = code;
	}

	/**
	 * Stores bean as given with no null check, so a null argument replaces the empty default with
	 * null.
	 */
	public RegisterResponse(int id, int code, GameData bean,boolean bFirstRegisterWithFacebook,boolean bFirstRegisterWithGoogle) {
		super();
		this.msgType = 601;
		this.msgId = id;
		this.code = code;
		this.bean = bean;
		this.firstRegisterWithFacebook = bFirstRegisterWithFacebook;
		this.firstRegisterWithGoogle = bFirstRegisterWithGoogle;
	}
	
}
