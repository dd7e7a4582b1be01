/*
 * Reply to the rate-us request, holding only the message id and result code under the same
 * protocol number.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RateUsResponse extends Response {

	public RateUsResponse() {
	}

	public RateUsResponse(int msgId, int code) {
		super();
		this.msgType = ProtocalNo.SOCIAL_RATE_US_GP;
		this.msgId = msgId;
		this.code = code;
	}
}
