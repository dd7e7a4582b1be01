/*
 * Answers a family rename with ProtocalNo.FAMILY_CHANGE_FAMILY_NAME and a result code.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SetFamilyNameResponse extends Response {

	/**
	 * Refusal values for the inherited code field: 1 for disallowed words, 2 when the name is
	 * taken.
	 */
	public static final int ERROR_ILLEGAL_WORDS = 1;
	public static final int ERROR_NAME_EXISTS = 2;
	
	public SetFamilyNameResponse() {
		super();
	}

	public SetFamilyNameResponse(int id, int code) {
		super();
		msgType = ProtocalNo.FAMILY_CHANGE_FAMILY_NAME;
		msgId = id;
		this.code = code;
	}

}
