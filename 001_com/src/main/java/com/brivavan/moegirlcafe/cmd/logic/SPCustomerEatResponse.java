/*
 * Response tagged STAFF_SP_CUSTOEMR_EAT holding a float favorablity value and a code that may be
 * PERSON_NOT_EXIST (1).
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SPCustomerEatResponse extends Response {
	public static final int PERSON_NOT_EXIST = 1;
	/** 好感度 */
	public float favorablity;

	public SPCustomerEatResponse() {
		super();
	}

	/**
	 * favorablity is stored as passed, including when code signals an error.
	 */
	public SPCustomerEatResponse(int msgId, int code, float favorablity) {
		super();
		this.msgType = ProtocalNo.STAFF_SP_CUSTOEMR_EAT;
		this.msgId = msgId;
		this.code = code;
		this.favorablity = favorablity;
	}
}
