/*
 * Request for SOCIAL_GET_MANURE carrying one int sum; the reply class has a sum field of the same
 * type.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetManureRequest extends Request {
	public int sum;

	/**
	 * Leaves msgType and sum unset.
	 */
	public GetManureRequest() {
		super();
	}

	/**
	 * Pairs with GetManureResponse, which uses the same msgType 389.
	 */
	public GetManureRequest(int msgId, int userId, int sum) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_MANURE;
		this.msgId = msgId;
		this.userId = userId;
		this.sum = sum;
	}
}
